// Stand-in for Minecraft's LerpingBossEvent: a boss bar as the client shows it (name and progress).
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class LerpingBossEvent {
    public final UUID id;
    public Component name;
    /** 0..1 */
    public float progress;

    public LerpingBossEvent(UUID id, Component name, float progress) {
        this.id = id;
        this.name = name;
        this.progress = progress;
    }
}
