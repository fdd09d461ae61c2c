// Stand-in for Minecraft's Mth: the few math helpers the mod uses.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** sin */
    public static float m_14031_(float x) {
        return (float) Math.sin(x);
    }

    /** cos */
    public static float m_14089_(float x) {
        return (float) Math.cos(x);
    }

    /** clamp (float) */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp (int) */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** lerp: start at delta 0, end at delta 1. */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
