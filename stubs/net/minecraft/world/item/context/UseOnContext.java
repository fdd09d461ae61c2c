// Stand-in for Minecraft's UseOnContext: a player using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public class UseOnContext {
    private final Player player;

    public UseOnContext(Player player) {
        this.player = player;
    }

    /** getHorizontalDirection: the way the player faces. */
    public Direction m_8125_() {
        return Direction.fromYRot(player.m_146908_());
    }
}
