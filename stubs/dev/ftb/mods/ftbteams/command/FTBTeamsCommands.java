// Stand-in for FTB Teams' commands: /ftbteams party create <name> and /ftbteams party join <name>.
package dev.ftb.mods.ftbteams.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers party create and join under /ftbteams; both handlers read the caller and name, consult
 * the shared TeamManager, and return 1 on success or 0 through fail, where creating needs the
 * caller in no party and joining moves them from any former one.
 */
public final class FTBTeamsCommands {
    private FTBTeamsCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("ftbteams")
                .then(Commands.m_82127_("party")
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.word()).executes(FTBTeamsCommands::create)))
                        .then(Commands.m_82127_("join")
                                .then(Commands.m_82129_("name", StringArgumentType.word()).executes(FTBTeamsCommands::join)))));
    }

    private static int create(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        String name = StringArgumentType.getString(c, "name");
        TeamManager manager = FTBTeamsAPI.api().getManager();
        Optional<Team> current = manager.getTeamForPlayerID(player.m_20148_());
        if (current.isPresent()) return fail(c, "You are already in party " + current.get().getShortName());
        Optional<Team> team = manager.createParty(player.m_20148_(), name);
        if (team.isEmpty()) return fail(c, "A party named " + name + " already exists");
        c.getSource().m_288197_(() -> Component.m_237113_("Created party " + name), true);
        return 1;
    }

    private static int join(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        String name = StringArgumentType.getString(c, "name");
        TeamManager manager = FTBTeamsAPI.api().getManager();
        Optional<Team> team = manager.getTeamByName(name);
        if (team.isEmpty()) return fail(c, "Unknown party: " + name);
        if (manager.getTeamForPlayerID(player.m_20148_()).equals(team)) {
            return fail(c, "You are already in party " + team.get().getShortName());
        }
        manager.join(player.m_20148_(), team.get());
        c.getSource().m_288197_(() -> Component.m_237113_("Joined party " + team.get().getShortName()), true);
        return 1;
    }

    private static int fail(CommandContext<CommandSourceStack> c, String message) {
        c.getSource().m_81352_(Component.m_237113_(message));
        return 0;
    }
}
