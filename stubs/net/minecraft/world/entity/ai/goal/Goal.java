// Stand-in for Minecraft's Goal: a behaviour a mob runs while it can.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    /** canUse. */
    public abstract boolean m_8036_();

    /** canContinueToUse. */
    public boolean m_8045_() {
        return m_8036_();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }
}
