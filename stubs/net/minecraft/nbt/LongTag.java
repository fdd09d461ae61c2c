// Stand-in for Minecraft's LongTag: a long NBT value (type id 4), SNBT "5L".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    public LongTag(long value) {
        this.value = value;
    }

    @Override public Number number() { return value; }
    @Override public byte getId() { return 4; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public LongTag m_6426_() { return this; }
    @Override public String toString() { return value + "L"; }
}
