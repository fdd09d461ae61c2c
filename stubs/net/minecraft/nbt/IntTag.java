// Stand-in for Minecraft's IntTag: an int NBT value (type id 3), SNBT "5".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override public Number number() { return value; }
    @Override public byte getId() { return 3; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public IntTag m_6426_() { return this; }
    @Override public String toString() { return value + ""; }
}
