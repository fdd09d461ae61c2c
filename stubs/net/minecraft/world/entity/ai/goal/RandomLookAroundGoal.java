// Stand-in for Minecraft's RandomLookAroundGoal: now and then a mob glances in a random direction.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/**
 * Aims 1.62 above the mob's feet rather than at its own eye height as Minecraft does.
 */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int lookTime;
    private double relX, relZ;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        return mob.getRandom().nextFloat() < 0.02f;
    }

    @Override
    public boolean m_8045_() {
        return lookTime >= 0;
    }

    @Override
    public void start() {
        double angle = Math.PI * 2 * mob.getRandom().nextDouble();
        relX = Math.cos(angle);
        relZ = Math.sin(angle);
        lookTime = 20 + mob.getRandom().nextInt(20);
    }

    @Override
    public void tick() {
        lookTime--;
        mob.m_21563_().m_24964_(mob.m_20182_().m_82520_(relX, 1.62, relZ));
    }
}
