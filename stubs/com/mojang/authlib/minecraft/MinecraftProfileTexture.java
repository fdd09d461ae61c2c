// Stand-in for authlib's MinecraftProfileTexture: a profile texture's metadata.
package com.mojang.authlib.minecraft;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MinecraftProfileTexture {
    public enum Type { SKIN }

    @Nullable
    private final Map<String, String> metadata;

    /**
     * The url is dropped here; authlib keeps it and returns it from getUrl.
     */
    public MinecraftProfileTexture(String url, @Nullable Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Nullable
    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }
}
