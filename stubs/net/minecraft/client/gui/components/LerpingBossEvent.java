// Stand-in for Minecraft's LerpingBossEvent: a boss bar as the client shows it (name and progress).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class LerpingBossEvent {
    public Component name;
    /** 0..1 */
    public float progress;
}
