// Stand-in for Minecraft's FireworkRocketItem: only its explosion shapes.
package net.minecraft.world.item;

public final class FireworkRocketItem {
    private FireworkRocketItem() {
    }

    public enum Shape {
        SMALL_BALL(0), LARGE_BALL(1);

        private final int id;

        Shape(int id) {
            this.id = id;
        }

        /** getId. */
        public int m_41236_() {
            return id;
        }
    }
}
