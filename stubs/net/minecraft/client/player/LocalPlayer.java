// Stand-in for Minecraft's LocalPlayer: the client's own player, as far as screens and the camera need it.
package net.minecraft.client.player;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.Nullable;

public class LocalPlayer {
    /** Position, set by the host; the camera stands here. */
    public double x, y, z;
    /** Set by the host: closes the server-side menu when the open container screen closes. */
    @Nullable
    public Runnable onCloseContainer;

    /** playSound: there is no sound output. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** closeContainer */
    public void m_6915_() {
        if (onCloseContainer != null) onCloseContainer.run();
    }
}
