// Stand-in for Minecraft's SkinManager: loads the skins a profile's textures point at.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    @FunctionalInterface
    public interface SkinTextureCallback {
        void onSkinTextureAvailable(MinecraftProfileTexture.Type type, ResourceLocation location,
                                    MinecraftProfileTexture texture);
    }

    /**
     * registerSkins: a profile names its textures in signed properties filled in by the sign-in
     * service. There is no such service here (profiles come back as given, without textures),
     * so there is no skin to load and nothing is called back: the caller keeps its default skin.
     */
    public void m_118817_(GameProfile profile, SkinTextureCallback callback, boolean requireSecure) {
    }
}
