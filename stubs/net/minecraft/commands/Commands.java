// Stand-in for Minecraft's Commands: the server's command dispatcher, holding the few vanilla
// commands the runs and the mod's reward commands use (/op, /give, /tp, /say).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Unlike Minecraft's /op, which takes profile names and can op several or offline players,
        // this takes one online player.
        dispatcher.register(m_82127_("op").requires(s -> s.m_6761_(3))
                .then(m_82129_("targets", EntityArgument.m_91466_()).executes(c -> {
                    ServerPlayer p = EntityArgument.m_91474_(c, "targets");
                    p.f_8924_.m_6846_().op(p.m_20148_());
                    c.getSource().m_288197_(() -> Component.m_237113_("Made " + p.m_36316_().getName() + " a server operator"), true);
                    return 1;
                })));
        // One player only, and unlike Minecraft there is no cap on count (Minecraft refuses more
        // than a hundred stacks).
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2))
                .then(m_82129_("targets", EntityArgument.m_91466_())
                        .then(m_82129_("item", ItemArgument.m_235279_(new CommandBuildContext()))
                                .executes(c -> give(c, 1))
                                .then(m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        // Only the one-player-to-a-position form is registered; Minecraft's other forms (to an
        // entity, with rotation, several targets) are not.
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(m_82129_("targets", EntityArgument.m_91466_())
                        .then(m_82129_("location", Vec3Argument.vec3()).executes(c -> {
                            ServerPlayer p = EntityArgument.m_91474_(c, "targets");
                            Vec3 to = Vec3Argument.getVec3(c, "location");
                            p.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
                            c.getSource().m_288197_(() -> Component.m_237113_("Teleported " + p.m_36316_().getName()
                                    + " to " + to.f_82479_ + ", " + to.f_82480_ + ", " + to.f_82481_), true);
                            return 1;
                        }))));
        dispatcher.register(m_82127_("say").requires(s -> s.m_6761_(2))
                .then(m_82129_("message", StringArgumentType.greedyString()).executes(c -> {
                    String text = "[" + c.getSource().getTextName() + "] " + StringArgumentType.getString(c, "message");
                    c.getSource().m_81377_().m_6846_().m_240416_(Component.m_237113_(text), false);
                    return 1;
                })));
    }

    /** Gives the count in stacks of the item's size; what does not fit falls at the player's feet. */
    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.m_91474_(c, "targets");
        ItemInput input = ItemArgument.m_120963_(c, "item");
        int max = input.getItem().getMaxStackSize();
        int left = count;
        ItemStack shown = input.m_120980_(1, false);
        while (left > 0) {
            int n = Math.min(max, left);
            ItemStack stack = input.m_120980_(n, false);
            p.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) p.m_36176_(stack, false);
            left -= n;
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " [" + shown.m_41786_().getString() + "] to "
                + p.m_36316_().getName()), true);
        return count;
    }

    /** literal. */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument. */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * performPrefixedCommand: runs the command (one leading slash dropped); a syntax error or a
     * crash is told to the source and gives 0.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        String cmd = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(cmd, source);
        } catch (CommandSyntaxException e) {
            // Only the exception's message is told; Minecraft also shows the command text up to
            // the point of the error.
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", cmd, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }
}
