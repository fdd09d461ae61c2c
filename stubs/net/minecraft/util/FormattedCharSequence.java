// Stand-in for Minecraft's FormattedCharSequence: a text ready to draw, walked as styled code points.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    /** accept: feeds each code point to the sink; false when the sink stopped the walk. */
    boolean m_13731_(FormattedCharSink sink);
}
