// Stand-in for Minecraft's RenderType: how vertices are drawn (the stand-in keeps nothing of it).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    RenderType() {
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType();
    }

    /** entityCutoutNoCull: what entity models draw with. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType();
    }
}
