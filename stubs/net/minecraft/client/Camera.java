// Stand-in for Minecraft's Camera: the viewpoint, at the local player's position (the origin without one).
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        LocalPlayer player = minecraft.f_91074_;
        return player == null ? new Vec3(0, 0, 0) : new Vec3(player.x, player.y, player.z);
    }
}
