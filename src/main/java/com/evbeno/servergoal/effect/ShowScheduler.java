package com.evbeno.servergoal.effect;

import com.evbeno.servergoal.ServerGoal;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Ordonnanceur d'effets : des étapes datées en ticks, exécutées dans l'ordre sur le
 * thread serveur. Au-delà de MAX_QUEUED étapes en attente, les nouvelles sont ignorées
 * (les effets sont cosmétiques).
 */
public final class ShowScheduler {
    /**
     * Static state only; no instances.
     */
    private ShowScheduler() {}

    private static final int MAX_QUEUED = 512;

    private record Step(long dueTick, long seq, Runnable action) {}

    /**
     * Steps run by due tick. seq breaks ties, so steps due on the same tick run in the order they
     * were added.
     */
    private static final PriorityQueue<Step> QUEUE = new PriorityQueue<>(
            Comparator.<Step>comparingLong(Step::dueTick).thenComparingLong(Step::seq));
    private static long tick = 0;
    private static long seq = 0;

    public static void in(int delayTicks, Runnable action) {
        if (action == null) return;
        if (QUEUE.size() >= MAX_QUEUED) {
            // File pleine : l'étape est ignorée.
            ServerGoal.LOGGER.warn("[ServerGoal] File d'effets saturée, étape ignorée.");
            return;
        }
        // Negative delays count as 0. A step is due at the current tick, so even delay 0 runs at
        // the next tick() call, never immediately.
        QUEUE.add(new Step(tick + Math.max(0, delayTicks), seq++, action));
    }

    public static void tick() {
        tick++;
        if (QUEUE.isEmpty()) return;
        // Caps steps per tick, since actions may add delay-0 steps that are already due.
        int guard = MAX_QUEUED;
        while (!QUEUE.isEmpty() && guard-- > 0 && QUEUE.peek().dueTick() <= tick) {
            Step step = QUEUE.poll();
            try {
                step.action().run();
            } catch (Exception e) {
                ServerGoal.LOGGER.error("[ServerGoal] Étape d'effet en erreur", e);
            }
        }
    }

    public static void clear() {
        QUEUE.clear();
    }
}
