// Stand-in for Minecraft's EntityType: makes entities of one kind, with its size and name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final float height;
    private final boolean serialize;
    private final String builtId;

    private EntityType(EntityFactory<T> factory, float width, float height, boolean serialize, String builtId) {
        this.factory = factory;
        // Width is dropped, where Minecraft's EntityType keeps width and height as its dimensions.
        this.height = height;
        this.serialize = serialize;
        this.builtId = builtId;
    }

    /** create: a new entity of this type in the level (not added to it). */
    @Nullable
    public T m_20615_(Level level) {
        // Always calls the factory; Minecraft's create gives null when the type's required
        // features are not enabled in the level.
        return factory.create(this, level);
    }

    public ResourceLocation id() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return id != null ? id : new ResourceLocation(builtId);
    }

    /** getDescription: the translated "entity.<namespace>.<path>". */
    public Component m_20676_() {
        ResourceLocation id = id();
        return Component.m_237115_("entity." + id.getNamespace() + "." + id.getPath());
    }

    public float getHeight() {
        return height;
    }

    public boolean canSerialize() {
        return serialize;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;
        private boolean serialize = true;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped; Minecraft's Builder keeps it for the built type.
            return new Builder<>(factory);
        }

        /** sized. */
        public Builder<T> m_20699_(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        /** clientTrackingRange: the stand-in tracks every entity. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** updateInterval: the stand-in syncs every tick. */
        public Builder<T> m_20717_(int ticks) {
            return this;
        }

        /** noSave. */
        public Builder<T> m_20716_() {
            serialize = false;
            return this;
        }

        /** build. */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height, serialize, id);
        }
    }
}
