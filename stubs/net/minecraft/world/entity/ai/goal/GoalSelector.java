// Stand-in for Minecraft's GoalSelector: starts, ticks and stops a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Wrapped> goals = new ArrayList<>();

    /** addGoal. */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** One tick: goals that may no longer run stop, goals that may start start, running ones tick. */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) {
                w.running = false;
                w.goal.stop();
            } else if (!w.running && w.goal.m_8036_()) {
                w.running = true;
                w.goal.start();
            }
            if (w.running) w.goal.tick();
        }
    }
}
