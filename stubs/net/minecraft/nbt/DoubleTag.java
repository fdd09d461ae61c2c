// Stand-in for Minecraft's DoubleTag: a double NBT value (type id 6), SNBT "1.5d".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Equality comes from NumericTag's Double.equals, so NaN equals NaN and 0.0 differs from -0.0,
 * unlike Minecraft's DoubleTag, which compares with ==.
 */
public class DoubleTag extends NumericTag {
    private final double value;

    public DoubleTag(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }

    @Override public Number number() { return value; }
    @Override public byte getId() { return 6; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public String toString() { return value + "d"; }
}
