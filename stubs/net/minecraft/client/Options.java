// Stand-in for Minecraft's Options: the client settings the mod reads.
package net.minecraft.client;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;

    /** getBackgroundOpacity: text backgrounds keep the caller's default. */
    public float m_92141_(float defaultOpacity) {
        return defaultOpacity;
    }
}
