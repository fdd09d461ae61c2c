// Stand-in for Minecraft's Slot: one slot of a container, placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Setting an item skips the setChanged call Minecraft makes after it.
 */
public class Slot {
    public final Container container;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    /** getItem. */
    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    public void set(ItemStack stack) {
        container.m_6836_(slot, stack);
    }

    /** mayPlace. */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** mayPickup. */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** isActive. */
    public boolean m_6659_() {
        return true;
    }
}
