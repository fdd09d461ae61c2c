// Stand-in for Minecraft's ServerGamePacketListenerImpl: sends packets to one player; titles print
// as "[title name] text" and "[subtitle name] text".
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.player = player;
    }

    /** send. */
    public void m_9829_(Packet<?> packet) {
        String name = player.m_36316_().getName();
        // Printing titles has no counterpart in Minecraft, whose send only passes the packet on to
        // the connection.
        if (packet instanceof ClientboundSetTitleTextPacket p) {
            player.f_8924_.print("[title " + name + "] " + p.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket p) {
            player.f_8924_.print("[subtitle " + name + "] " + p.text().getString());
        }
        if (f_9742_.remote() != null) f_9742_.remote().receive(packet);
    }
}
