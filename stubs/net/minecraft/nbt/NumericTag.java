// Stand-in for Minecraft's NumericTag: the common base of the six number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** The value as a boxed Java number (Byte, Short, Integer, Long, Float or Double). */
    public abstract Number number();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).number().equals(number());
    }

    @Override
    public int hashCode() {
        return number().hashCode();
    }
}
