// Stand-in for Minecraft's ClientboundAddEntityPacket: tells a client an entity appeared.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundAddEntityPacket(int id, String type, double x, double y, double z) implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity e) {
        this(e.m_19879_(), e.m_6095_().id().toString(), e.m_20185_(), e.m_20186_(), e.m_20189_());
    }
}
