// Stand-in for Minecraft's DefaultPlayerSkin: Steve or Alex, chosen by the UUID's hash.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("minecraft", "textures/entity/alex.png");

    private DefaultPlayerSkin() {
    }

    /** getDefaultSkin */
    public static ResourceLocation m_118627_(UUID id) {
        return slim(id) ? ALEX : STEVE;
    }

    /** getSkinModelName: "slim" (Alex) or "default" (Steve). */
    public static String m_118629_(UUID id) {
        return slim(id) ? "slim" : "default";
    }

    private static boolean slim(UUID id) {
        return (id.hashCode() & 1) == 1;
    }
}
