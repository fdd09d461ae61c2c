// Stand-in for Minecraft's Mirror: mirroring of a structure.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    LEFT_RIGHT, FRONT_BACK;

    /** getRotation: the rotation that mirrors a facing (a half turn for the mirrored axis). */
    public Rotation m_54846_(Direction d) {
        boolean alongZ = d == Direction.NORTH || d == Direction.SOUTH;
        boolean alongX = d == Direction.WEST || d == Direction.EAST;
        if (this == LEFT_RIGHT && alongZ || this == FRONT_BACK && alongX) return Rotation.CLOCKWISE_180;
        return Rotation.NONE;
    }
}
