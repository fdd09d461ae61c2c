// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots; broadcastChanges sends the slot
// contents that changed to the listener (the client's copy of the menu).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    @Nullable
    private BiConsumer<Integer, ItemStack> listener;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    @Nullable
    public MenuType<?> getType() {
        return menuType;
    }

    /** addSlot. */
    protected Slot m_38897_(Slot slot) {
        slots.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** getSlot. */
    public Slot m_38853_(int index) {
        return slots.get(index);
    }

    /** Who hears slot changes (the host's sync to the client menu). */
    public void setListener(@Nullable BiConsumer<Integer, ItemStack> listener) {
        this.listener = listener;
        for (int i = 0; i < lastSlots.size(); i++) lastSlots.set(i, ItemStack.f_41583_);
    }

    /** broadcastChanges: each slot whose content differs from what was last sent is sent again. */
    public void m_38946_() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).m_7993_();
            ItemStack last = lastSlots.get(i);
            if (now.m_41613_() != last.m_41613_() || !ItemStack.isSameItemSameTags(now, last)) {
                ItemStack copy = now.m_41777_();
                lastSlots.set(i, copy);
                if (listener != null) listener.accept(i, copy.m_41777_());
            }
        }
    }

    /** stillValid. */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack. */
    public abstract ItemStack m_7648_(Player player, int index);

    public void removed(Player player) {
    }
}
