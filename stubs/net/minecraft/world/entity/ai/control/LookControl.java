// Stand-in for Minecraft's LookControl: turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class LookControl {
    private final Mob mob;
    @Nullable
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt. */
    public void m_24964_(Vec3 target) {
        this.wanted = target;
    }

    /** Turns the head to face the wanted point, then forgets it. */
    public void tick() {
        if (wanted == null) return;
        double dx = wanted.f_82479_ - mob.m_20185_();
        double dz = wanted.f_82481_ - mob.m_20189_();
        mob.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        wanted = null;
    }
}
