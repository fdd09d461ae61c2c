// Stand-in for Minecraft's EntityArgument (players only): a player name, "@s" (the source) or
// "@p" (the nearest player), resolved among the online players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(Component.m_237113_("No player was found"));

    private EntityArgument() {
    }

    /** player. */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    /** getPlayer. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        CommandSourceStack src = ctx.getSource();
        ServerPlayer found = null;
        if (selector.equals("@s")) {
            found = src.m_230896_();
        } else if (selector.equals("@p")) {
            double best = Double.MAX_VALUE;
            for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_()) {
                double d = p.m_20238_(src.m_81371_());
                if (d < best) {
                    best = d;
                    found = p;
                }
            }
        } else if (!selector.startsWith("@")) {
            found = src.m_81377_().m_6846_().getPlayerByName(selector);
        }
        if (found == null) throw NO_PLAYERS_FOUND.create();
        return found;
    }
}
