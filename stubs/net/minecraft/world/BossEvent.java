// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour and style.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0f;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    /**
     * Takes no UUID, unlike Minecraft's BossEvent, whose constructor takes the bar's id first.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** setName. */
    public void m_6456_(Component name) {
        this.name = name;
    }

    /** setProgress. */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** setColor. */
    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    /** setOverlay. */
    public void m_5648_(BossBarOverlay overlay) {
        this.overlay = overlay;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
