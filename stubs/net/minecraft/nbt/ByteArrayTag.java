// Stand-in for Minecraft's ByteArrayTag: a byte[] NBT value (type id 7), SNBT "[B;1b,2b]".
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] value;

    public ByteArrayTag(byte[] value) {
        this.value = value;
    }

    @Override public byte getId() { return 7; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (byte v : value) out.writeByte(v);
    }

    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(value.clone()); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        // Each element gets a lowercase b here, whereas Minecraft writes an uppercase B, as in
        // [B;1B,2B].
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("b");
        return sb.append(']').toString();
    }
}
