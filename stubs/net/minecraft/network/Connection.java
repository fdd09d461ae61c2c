// Stand-in for Minecraft's Connection: a player's link to the server. Only the connection of this
// process's own client (--client) has a remote end, and so the mod's channel.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class Connection {
    /** The client end, as the host wires it. */
    public interface Remote {
        void receive(Packet<?> packet);

        void openMenu(AbstractContainerMenu serverMenu, Component title);

        void closeMenu();
    }

    @Nullable
    private final Remote remote;

    public Connection(@Nullable Remote remote) {
        this.remote = remote;
    }

    @Nullable
    public Remote remote() {
        return remote;
    }
}
