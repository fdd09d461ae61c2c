// Stand-in for Minecraft's ServerPlayer: a player on the server; what it is told prints as
// "[name] text".
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public void connect(Connection connection) {
        this.f_8906_ = new ServerGamePacketListenerImpl(connection, this);
    }

    /** serverLevel. */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public void m_213846_(Component message) {
        f_8924_.print("[" + m_36316_().getName() + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(message);
    }

    /** openMenu: the provider's menu becomes the open one, and the client, if any, shows it. */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != inventoryMenu) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        Connection.Remote remote = f_8906_.f_9742_.remote();
        if (remote != null) remote.openMenu(menu, provider.getDisplayName());
        menu.m_38946_();
        return OptionalInt.of(containerCounter);
    }

    /** closeContainer from the server: the client, if any, closes its screen too. */
    @Override
    public void m_6915_() {
        Connection.Remote remote = f_8906_.f_9742_.remote();
        if (remote != null && f_36096_ != inventoryMenu) remote.closeMenu();
        doCloseContainer();
    }

    /** The client closed the menu. */
    public void doCloseContainer() {
        f_36096_.removed(this);
        f_36096_.setListener(null);
        super.m_6915_();
    }

    @Override
    public boolean m_7500_() {
        return false;
    }
}
