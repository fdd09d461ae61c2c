package com.evbeno.servergoal.client.ui;

import com.evbeno.servergoal.ServerGoal;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The GUI icons of the mod. Each one is a 16x16 PNG under
 * {@code textures/gui/sprites/}, so swapping a sprite is a matter of dropping a
 * replacement PNG at the same path.
 */
public final class Icons {

    /**
     * The sprite size in pixels. It is also passed as the texture size in draw, so a PNG is only
     * shown one texel per pixel when it is 16x16.
     */
    public static final int SIZE = 16;

    private Icons() {}

    private static ResourceLocation icon(String name) {
        return new ResourceLocation(ServerGoal.MODID, "textures/gui/sprites/" + name + ".png");
    }

    // ===== The pictograms =====
    /** The desk. */
    public static final ResourceLocation DESK = icon("comptoir");
    /** An item order. */
    public static final ResourceLocation ORDER_ITEM = icon("commande_objet");
    /** A pokemon order. */
    public static final ResourceLocation ORDER_POKEMON = icon("commande_pokemon");
    /** The campaign. */
    public static final ResourceLocation CAMPAIGN = icon("campagne");
    /** The leaderboard. */
    public static final ResourceLocation LEADERBOARD = icon("classement");
    /** Closed. */
    public static final ResourceLocation CLOSED = icon("ferme");

    /** Draw {@code which} at ({@code x},{@code y}), natively sized. */
    public static void draw(GuiGraphics g, ResourceLocation which, int x, int y) {
        g.m_280163_(which, x, y, 0f, 0f, SIZE, SIZE, SIZE, SIZE);
    }

    /**
     * The pixel row, from the top of the frame, that reads as the icon's centre. The
     * leaderboard icon is seated one row lower than the others.
     */
    private static int opticalCentre(ResourceLocation which) {
        // Rows count from the frame top, and 8 is the middle of the 16-row frame. The leaderboard
        // returns 9 so its drawn centre lines up with the others.
        return which == LEADERBOARD ? 9 : 8;
    }

    /** An icon set beside a text row, optically centred on it. */
    public static void besideText(GuiGraphics g, ResourceLocation which, int x, int textY) {
        // The optical centre lands 4 rows below textY. With textY 100, most icons are drawn at y
        // 96 and the leaderboard at y 95.
        draw(g, which, x, textY + 4 - opticalCentre(which));
    }
}
