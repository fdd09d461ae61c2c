// Stand-in for Minecraft's Rotation: quarter turns of a structure.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180;

    /** rotate: turns a horizontal direction by this rotation. */
    public Direction m_55954_(Direction d) {
        if (d.ordinal() < 2) return d;
        for (int i = 0; i < ordinal(); i++) d = d.clockWise();
        return d;
    }
}
