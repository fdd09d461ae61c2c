package com.evbeno.servergoal.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.SkullBlockEntity;

/**
 * Skin lookup by player name. A name first gets the default skin for its
 * offline UUID; the player's profile is then fetched and the real skin
 * replaces the default once the skin manager has loaded it.
 */
public final class SkinCache {

    public record Skin(ResourceLocation texture, boolean slim) {}

    /**
     * One entry per name, kept for the life of the client.
     */
    private static final Map<String, Skin> SKINS = new HashMap<>();

    private SkinCache() {}

    public static Skin get(String name) {
        Skin s = SKINS.get(name);
        // Only the first lookup for a name starts a profile fetch. Later lookups return whatever
        // skin is stored by then.
        if (s != null) return s;

        UUID offline = UUIDUtil.m_235879_(name);
        // The offline UUID depends only on the name, so the default skin and arm shape are the
        // same on every client.
        s = new Skin(DefaultPlayerSkin.m_118627_(offline), "slim".equals(DefaultPlayerSkin.m_118629_(offline)));
        // The placeholder is stored before the fetch so repeated calls during the fetch don't
        // start another one.
        SKINS.put(name, s);

        // fetch the full profile, then swap in its skin when it has been loaded
        SkullBlockEntity.m_155738_(new GameProfile(null, name), profile ->
                Minecraft.m_91087_().m_91109_().m_118817_(profile, (type, location, texture) -> {
                    // Only the skin texture is used. Other texture types are ignored.
                    if (type != MinecraftProfileTexture.Type.SKIN) return;
                    // Slim arms only when the model metadata says "slim". Anything else, including
                    // no metadata, gives wide arms.
                    SKINS.put(name, new Skin(location, "slim".equals(texture.getMetadata("model"))));
                }, true));
        return s;
    }
}
