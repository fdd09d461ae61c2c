// Stand-in for Minecraft's FloatTag: a float NBT value (type id 5), SNBT "1.5f".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Equality comes from NumericTag's Float.equals, so NaN equals NaN and 0.0 differs from -0.0,
 * unlike Minecraft's FloatTag, which compares with ==.
 */
public class FloatTag extends NumericTag {
    private final float value;

    public FloatTag(float value) {
        this.value = value;
    }

    public float value() {
        return value;
    }

    @Override public Number number() { return value; }
    @Override public byte getId() { return 5; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public FloatTag m_6426_() { return this; }
    @Override public String toString() { return value + "f"; }
}
