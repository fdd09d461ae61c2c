// Stand-in for Minecraft's BlockPlaceContext: a player placing a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Level level, Player player, ItemStack stack, BlockPos pos) {
        super(level, player, stack, pos);
    }
}
