// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission,
// and where its feedback goes (the console prints it as is, a player as "[name] text").
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here"));

    private final MinecraftServer server;
    @Nullable
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity, ServerLevel level, Vec3 position,
            int permission, String textName, Component displayName, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.textName = textName;
        this.displayName = displayName;
        this.silent = silent;
    }

    /** The source of a player, at its position, with op level 4 when opped, else 0. */
    public static CommandSourceStack of(ServerPlayer p) {
        // Every opped player gets level 4 here, unlike Minecraft, which takes the level from the
        // player's entry in the op list.
        int level = p.f_8924_.m_6846_().isOp(p.m_20148_()) ? 4 : 0;
        return new CommandSourceStack(p.f_8924_, p, p.m_284548_(), p.m_20182_(), level, p.m_36316_().getName(),
                Component.m_237113_(p.m_36316_().getName()), false);
    }

    /** withSuppressedOutput. */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, entity, level, position, permission, textName, displayName, true);
    }

    /** hasPermission. */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** getPosition. */
    public Vec3 m_81371_() {
        return position;
    }

    /** getLevel. */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getServer. */
    public MinecraftServer m_81377_() {
        return server;
    }

    public String getTextName() {
        return textName;
    }

    /** getPlayer. */
    @Nullable
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    /** getPlayerOrException. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /** sendSuccess: the feedback reaches the source unless output is suppressed. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored, unlike Minecraft, which also shows the message to other
        // operators when it is set.
        if (!silent) tell(message.get());
    }

    /** sendFailure. */
    public void m_81352_(Component message) {
        // The failure reaches the source uncoloured, unlike Minecraft, which shows it in red.
        if (!silent) tell(message);
    }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else server.print(message.getString());
    }
}
