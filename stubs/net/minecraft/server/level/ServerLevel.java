// Stand-in for Minecraft's ServerLevel: a server dimension with its entities and saved data.
package net.minecraft.server.level;

import java.io.File;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getServer. */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** addFreshEntity. */
    public boolean m_7967_(Entity entity) {
        return addEntity(entity);
    }

    /** getAllEntities. */
    public Iterable<Entity> m_8583_() {
        return entityList();
    }

    /** getEntity(UUID). */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entityList()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** sendParticles: particles print nothing; returns how many players they reach. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int n = 0;
        // Counts each player in this level, however far away, and sends nothing; Minecraft's
        // ServerLevel sends to each player and counts only those near the point.
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.m_9236_() == this) n++;
        return n;
    }
}
