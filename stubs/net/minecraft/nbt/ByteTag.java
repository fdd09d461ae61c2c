// Stand-in for Minecraft's ByteTag: a byte NBT value (type id 1), SNBT "5b"; booleans are stored as 1b/0b.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override public Number number() { return value; }
    @Override public byte getId() { return 1; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public ByteTag m_6426_() { return this; }
    @Override public String toString() { return value + "b"; }
}
