package com.evbeno.servergoal.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Tracker volatil du DÉBIT de génération par joueur (PtS/sec).
 *
 * On accumule les points entre deux calculs, puis on lisse via moyenne exponentielle
 * (50/50) pour éviter que la valeur "saute" de 0 à N selon le timing des pickups.
 */
public final class GenerationRateTracker {

    /**
     * All state is static and held in memory only. Nothing here survives a restart, and reset()
     * clears it.
     */
    private static final Map<UUID, Long> accum            = new HashMap<>();
    private static final Map<UUID, Double> pointsPerSecond = new HashMap<>();
    private static int ticksSinceRoll = 0;

    private GenerationRateTracker() {}

    /** Enregistre un gain de points pour ce joueur dans la fenêtre courante. */
    public static void record(UUID owner, long points) {
        if (owner == null || points <= 0) return;
        accum.merge(owner, points, Long::sum);
    }

    /**
     * Appelé à chaque tick — déclenche le calcul du débit tous les {@code windowTicks} ticks.
     */
    public static void tick(int windowTicks) {
        // A non-positive window falls back to 20 ticks (1 s).
        if (windowTicks < 1) windowTicks = 20;
        if (++ticksSinceRoll < windowTicks) return;
        // Divides by the ticks actually counted, so a window shrunk mid-count still uses the real
        // elapsed time. For example, 100 ticks gives 5.0 s.
        double seconds = ticksSinceRoll / 20.0;
        ticksSinceRoll = 0;

        // Players who had a rate but gained no new points must be visited too, so that their rate
        // decays.
        Set<UUID> keys = new HashSet<>(pointsPerSecond.keySet());
        keys.addAll(accum.keySet());

        for (UUID id : keys) {
            long pts = accum.getOrDefault(id, 0L);
            double instant = pts / seconds;

            // Lissage 50/50 pour atténuer les pics des pickups ponctuels
            double previous = pointsPerSecond.getOrDefault(id, 0.0);
            // Example: previous 4.0 and 40 points over 5 s give instant 8.0 and smoothed 6.0. With
            // no new points the rate halves each window until it drops below 1 and is removed.
            double smoothed = (previous * 0.5) + (instant * 0.5);

            // Decay : si plus rien n'a été collecté ET la moyenne est inférieure à 1, on nettoie
            if (pts == 0 && smoothed < 1.0) {
                pointsPerSecond.remove(id);
            } else {
                pointsPerSecond.put(id, smoothed);
            }
        }
        accum.clear();
    }

    public static double getPointsPerSecond(UUID id) {
        return pointsPerSecond.getOrDefault(id, 0.0);
    }

    /**
     * Returns copied entries, highest rate first. Rates of zero are left out.
     */
    public static List<Map.Entry<UUID, Double>> getTop(int n) {
        List<Map.Entry<UUID, Double>> list = new ArrayList<>();
        for (Map.Entry<UUID, Double> e : pointsPerSecond.entrySet()) {
            if (e.getValue() > 0) list.add(Map.entry(e.getKey(), e.getValue()));
        }
        list.sort((x, y) -> Double.compare(y.getValue(), x.getValue()));
        if (list.size() > n) return new ArrayList<>(list.subList(0, n));
        return list;
    }

    public static void reset() {
        accum.clear();
        pointsPerSecond.clear();
        ticksSinceRoll = 0;
    }
}
