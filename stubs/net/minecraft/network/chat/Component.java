// Stand-in for Minecraft's Component: a chat text (literal or translated) with a style and appended siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message, FormattedText {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    /** translatable: reads as the translation of {@code key}, or the key itself when none. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", false);
    }

    Style getStyle();

    /** The appended components, in order. */
    List<Component> getSiblings();

    /** The text of this component and its siblings, in order, without styles. */
    @Override
    default String getString() {
        return FormattedText.super.getString();
    }
}
