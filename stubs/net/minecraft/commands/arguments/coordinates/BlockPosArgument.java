// Stand-in for Minecraft's BlockPosArgument: "x y z" block coordinates, absolute or "~" relative.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    private static final SimpleCommandExceptionType NOT_LOADED =
            new SimpleCommandExceptionType(Component.m_237113_("That position is not loaded"));

    /** blockPos. */
    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return Coordinates.parse(reader, true);
    }

    /** getLoadedBlockPos. */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        BlockPos pos = m_264582_(ctx, name);
        // Only loadedness is checked; Minecraft also refuses a position outside the world's build
        // height.
        if (!ctx.getSource().m_81372_().m_46749_(pos)) throw NOT_LOADED.create();
        return pos;
    }

    /** getBlockPos. */
    public static BlockPos m_264582_(CommandContext<CommandSourceStack> ctx, String name) {
        return BlockPos.m_274446_(ctx.getArgument(name, Coordinates.class).resolve(ctx.getSource()));
    }
}
