// Stand-in for Minecraft's BossHealthOverlay: the boss bars shown at the top of the HUD.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class BossHealthOverlay {
    /** events: the bars shown, in order; the host adds and removes them. */
    public final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    /** One bar per event, 19 px apart: the name centred above a 182 px gauge. */
    public void render(GuiGraphics g, Font font) {
        int y = 12;
        for (LerpingBossEvent event : f_93699_.values()) {
            int x = g.m_280182_() / 2 - 91;
            g.m_280509_(x, y, x + 182, y + 5, 0xFF3A1030);
            g.m_280509_(x, y, x + Math.round(182 * Math.max(0f, Math.min(1f, event.progress))), y + 5, 0xFFEC00B8);
            g.m_280653_(font, event.name, g.m_280182_() / 2, y - 9, 0xFFFFFFFF);
            y += 19;
        }
    }
}
