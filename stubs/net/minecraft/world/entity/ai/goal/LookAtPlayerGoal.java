// Stand-in for Minecraft's LookAtPlayerGoal: a mob looks at the nearest entity of a class in range.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/**
 * Keeps looking while the target lives and stays in range, with no time limit as in Minecraft.
 */
public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private final float probability;
    private Entity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
    }

    @Override
    public boolean m_8036_() {
        if (mob.getRandom().nextFloat() >= probability) return false;
        double best = lookDistance * lookDistance;
        lookAt = null;
        AABB box = new AABB(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob.m_20185_(), mob.m_20186_(), mob.m_20189_())
                .m_82377_(lookDistance, 3.0, lookDistance);
        for (LivingEntity e : mob.m_9236_().m_6443_(lookAtType, box, e -> e != mob)) {
            double d = mob.m_20280_(e);
            if (d <= best) {
                best = d;
                lookAt = e;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance;
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        // Aims 1.62 above the feet for any entity, not at the target's own eye height as Minecraft
        // does.
        if (lookAt != null) mob.m_21563_().m_24964_(lookAt.m_20182_().m_82520_(0, 1.62, 0));
    }
}
