// Stand-in for Minecraft's AbstractContainerScreen: a centred panel showing a container menu's slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth, imageHeight: the panel size */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** menu */
    protected final T f_97732_;
    /** leftPos, topPos: the panel's corner */
    protected int f_97735_, f_97736_;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    /** init: centres the panel. */
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title, in panel coordinates. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, title, 8, 6, 0x404040, false);
    }

    /** render: the background, the widgets, each active slot's item, then the labels. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : f_97732_.slots) {
            if (slot.m_6659_()) graphics.m_280480_(slot.m_7993_(), f_97735_ + slot.x, f_97736_ + slot.y);
        }
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered active slot's item, if any. */
    protected void m_280072_(GuiGraphics graphics, int x, int y) {
        Slot slot = hoveredSlot(x, y);
        if (slot == null) return;
        ItemStack stack = slot.m_7993_();
        if (!stack.m_41619_()) graphics.m_280153_(f_96547_, stack, x, y);
    }

    @Nullable
    private Slot hoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.slots) {
            int sx = f_97735_ + slot.x, sy = f_97736_ + slot.y;
            if (slot.m_6659_() && mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) {
                return slot;
            }
        }
        return null;
    }

    /** onClose: closes the menu on the player's side, then the screen. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }
}
