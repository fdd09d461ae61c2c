// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinates (hurt flash, white flash).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY: u 0, v 10. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
