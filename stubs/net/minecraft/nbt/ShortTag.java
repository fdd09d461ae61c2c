// Stand-in for Minecraft's ShortTag: a short NBT value (type id 2), SNBT "5s".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    public ShortTag(short value) {
        this.value = value;
    }

    @Override public Number number() { return value; }
    @Override public byte getId() { return 2; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public ShortTag m_6426_() { return this; }
    @Override public String toString() { return value + "s"; }
}
