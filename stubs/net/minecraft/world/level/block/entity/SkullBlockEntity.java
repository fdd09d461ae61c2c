// Stand-in for Minecraft's SkullBlockEntity as the profile service: answers a profile as given, without textures.
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public final class SkullBlockEntity {
    private SkullBlockEntity() {
    }

    /** updateGameprofile */
    public static void m_155738_(@Nullable GameProfile profile, Consumer<GameProfile> callback) {
        callback.accept(profile);
    }
}
