// Stand-in for Minecraft's Gui: the in-game HUD (boss bars, then the mods' overlays via RenderGuiEvent.Post).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
    private final Minecraft minecraft;
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getBossOverlay */
    public BossHealthOverlay m_93090_() {
        return bossOverlay;
    }

    /** Draws the HUD: the boss bars unless the GUI is hidden, then posts RenderGuiEvent.Post. */
    public void render(GuiGraphics g, float partialTick) {
        if (!minecraft.f_91066_.f_92062_) bossOverlay.render(g, minecraft.f_91062_);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partialTick));
    }
}
