// Stand-in for Minecraft's FormattedText: a text that can be walked piece by piece with its styles.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Receives one piece of text with its effective style; a present result stops the walk. */
    @FunctionalInterface
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    /** Walks the pieces in order, each style merged over {@code parent}. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent);

    /** The whole plain text. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit((style, text) -> {
            sb.append(text);
            return Optional.empty();
        }, Style.f_131099_);
        return sb.toString();
    }
}
