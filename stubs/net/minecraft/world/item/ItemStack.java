// Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps an item, a count and an optional tag, treating the shared empty instance, air, a missing
 * item or a count of zero or less as empty, and saves and reads the {id, Count, tag} compound.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty: no item, air, or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** getCount. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount. */
    public void m_41764_(int n) {
        if (this != f_41583_) count = n;
    }

    /** shrink. */
    public void m_41774_(int n) {
        m_41764_(count - n);
    }

    public void grow(int n) {
        m_41764_(count + n);
    }

    /** getMaxStackSize. */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** is(Item). */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** copy. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.tag = tag == null ? null : tag.m_6426_();
        return c;
    }

    /** copyWithCount. */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack c = m_41777_();
        c.m_41764_(n);
        return c;
    }

    @Nullable
    public CompoundTag getTag() {
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** getOrCreateTagElement: the compound under the key of this stack's tag, created when absent. */
    public CompoundTag m_41698_(String key) {
        if (tag == null) tag = new CompoundTag();
        if (!tag.m_128425_(key, 10)) tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    /** getHoverName: the item's display name. */
    public Component m_41786_() {
        // Unlike Minecraft, whose getHoverName first shows a custom name from the tag's display
        // compound, this stub always returns the item's own name, so a renamed stack still shows
        // the item's name.
        return m_41720_().getName(this);
    }

    /** save: {id, Count, tag}. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: reads {id, Count, tag}; an unknown id gives air, so an empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack.m_41619_() ? f_41583_ : stack;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
