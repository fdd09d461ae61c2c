// Stand-in for Minecraft's FormattedCharSequence: a text ready to draw, walked as styled code points.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    /** accept: feeds each code point to the sink; false when the sink stopped the walk. */
    boolean m_13731_(FormattedCharSink sink);

    /** forward: the code points of {@code text}, all in {@code style}, indexed by char position. */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return text.isEmpty() ? EMPTY : sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
