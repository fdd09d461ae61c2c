// Stand-in for Minecraft's Sheets: the render types of the texture atlases.
package net.minecraft.client.renderer;

public final class Sheets {
    private static final RenderType CUTOUT_BLOCK_SHEET = new RenderType();

    private Sheets() {
    }

    /** cutoutBlockSheet */
    public static RenderType m_110790_() {
        return CUTOUT_BLOCK_SHEET;
    }
}
