// Stand-in for Minecraft's ListTag: an NBT list (type id 9) whose elements all share one tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public ListTag() {
    }

    /** The id of the elements' type, 0 when empty. */
    byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    private Tag check(Tag tag) {
        if (tag == null) throw new NullPointerException("Null tag in list");
        byte type = elementType();
        if (type != 0 && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        return tag;
    }

    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public void add(int i, Tag tag) { list.add(i, check(tag)); }
    @Override public Tag remove(int i) { return list.remove(i); }

    @Override
    public Tag set(int i, Tag tag) {
        if (list.size() == 1 && i == 0) return list.set(0, tag);
        return list.set(i, check(tag));
    }

    /** getCompound: the element at i when it is a compound, else a new empty one. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString: the element at i when it is a string, else "". */
    public String m_128778_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.m_6426_());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
