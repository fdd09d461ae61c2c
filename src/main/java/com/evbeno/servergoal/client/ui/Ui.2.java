package com.evbeno.servergoal.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * The few primitives the screen is built from, and the palette they answer to.
 *
 * Panels, slots, tabs, buttons, bars, dividers and scrollbars are drawn from 9-slice sprites, so the
 * screen can be re-skinned by editing PNGs. Text, tooltips and the palette stay in code.
 */
public final class Ui {

    private Ui() {}

    // ---- Palette -------------------------------------------------------------------------

    /** Body text. */
    public static final int TEXT = 0xFFFFFF55;

    /** Secondary text. */
    public static final int TEXT_DIM = 0xFFB266FF;

    /** Labels and metadata. */
    public static final int TEXT_MUTED = 0xFF8E52CC;

    /** Sunken backgrounds. */
    public static final int SUNKEN = 0xFF120F18;

    /** Dims whatever is behind a modal. */
    public static final int SCRIM = 0xB0000000;

    /** Hover highlight. */
    public static final int HIGHLIGHT = 0x80FFFFFF;

    /** Faint horizontal rule used as section separator. */
    public static final int RULE = 0xFF332C40;

    // ---- 9-slice textures ----------------------------------------------------------------

    /**
     * One of the 9-slice skins in {@code assets/servergoal/textures/gui/sprites/}: the texture, its
     * size, and the width of each of its four borders.
     */
    public record Sprite(class_2960 texture, int width, int height, int left, int top, int right, int bottom) {}

    private static Sprite sprite(String name, int width, int height,
                                 int left, int top, int right, int bottom) {
        class_2960 texture =
                new class_2960("servergoal", "textures/gui/sprites/" + name + ".png");
        return new Sprite(texture, width, height, left, top, right, bottom);
    }

    /**
     * Each cut is the border of the sprite that is drawn at its own size; the rest is tiled.
     */
    private static final Sprite PANEL =
            sprite("panel", 24, 24, 6, 6, 6, 6);
    private static final Sprite INSET =
            sprite("inset", 16, 16, 4, 4, 4, 4);
    private static final Sprite SLOT =
            sprite("slot", 18, 18, 0, 0, 0, 0);
    private static final Sprite TAB =
            sprite("tab", 24, 24, 6, 6, 6, 6);
    /** bottom 0: no bottom edge, so the selected tab joins the panel below. */
    private static final Sprite TAB_SELECTED =
            sprite("tab_selected", 24, 24, 6, 6, 6, 0);
    private static final Sprite BUTTON =
            sprite("button", 24, 20, 6, 6, 6, 6);
    private static final Sprite BUTTON_HOVER =
            sprite("button_hover", 24, 20, 6, 6, 6, 6);
    private static final Sprite BUTTON_DISABLED =
            sprite("button_disabled", 24, 20, 6, 6, 6, 6);
    private static final Sprite BAR_TRACK =
            sprite("bar_track", 8, 6, 2, 2, 2, 2);
    private static final Sprite SCROLL_TRACK =
            sprite("scroll_track", 6, 8, 2, 2, 2, 2);
    private static final Sprite SCROLL_THUMB =
            sprite("scroll_thumb", 6, 8, 2, 2, 2, 2);
    /** top/bottom 0: the rule is two pixels tall and tiles along its length. */
    private static final Sprite DIVIDER =
            sprite("divider", 4, 2, 1, 0, 1, 0);

    /** Size of an inventory slot well. */
    public static final int SLOT_SIZE = 18;

    /** Stretches {@code sprite} over the box. Public so other screens can draw their own skins. */
    public static void nineSlice(class_332 g, Sprite sprite, int x, int y, int w, int h) {
        // Nothing is drawn for an empty or negative box; the clamps below assume w and h are
        // positive.
        if (w <= 0 || h <= 0) {
            return;
        }
        // If the box is smaller than its caps, scale the caps down with it.
        int left = Math.min(sprite.left(), w / 2);
        // Right takes what is left after left, so the two caps never overlap. Example: PANEL in a
        // box 5 wide gives left 2, right 3 and innerW 0.
        int right = Math.min(sprite.right(), w - left);
        int top = Math.min(sprite.top(), h / 2);
        int bottom = Math.min(sprite.bottom(), h - top);
        // Source size of the middle strip, taken from the sprite's own borders rather than the
        // clamped ones. With SLOT's zero borders this is the whole 18x18 texture, so that sprite
        // is only tiled.
        int midW = sprite.width() - sprite.left() - sprite.right();
        int midH = sprite.height() - sprite.top() - sprite.bottom();
        int innerW = w - left - right;
        int innerH = h - top - bottom;

        // Corners are drawn at natural scale: a border stays the width it was painted at.
        part(g, sprite, x, y, left, top, 0, 0);
        // Right and bottom caps are read from the texture's far edge, so a shrunk cap keeps its
        // outer pixels.
        part(g, sprite, x + w - right, y, right, top,
                sprite.width() - right, 0);
        part(g, sprite, x, y + h - bottom, left, bottom,
                0, sprite.height() - bottom);
        part(g, sprite, x + w - right, y + h - bottom, right, bottom,
                sprite.width() - right, sprite.height() - bottom);

        // Edges and centre tile, so a border keeps its pixel width at any length.
        tile(g, sprite, x + left, y, innerW, top, sprite.left(), 0, midW, top);
        tile(g, sprite, x + left, y + h - bottom, innerW, bottom, sprite.left(), sprite.height() - bottom, midW, bottom);
        tile(g, sprite, x, y + top, left, innerH, 0, sprite.top(), left, midH);
        tile(g, sprite, x + w - right, y + top, right, innerH, sprite.width() - right, sprite.top(), right, midH);
        tile(g, sprite, x + left, y + top, innerW, innerH, sprite.left(), sprite.top(), midW, midH);
    }

    /** Draws one region of the sprite at its own size. */
    private static void part(class_332 g, Sprite sprite, int x, int y, int w, int h, int u, int v) {
        if (w <= 0 || h <= 0) {
            return;
        }
        g.method_25290(sprite.texture(), x, y, u, v, w, h, sprite.width(), sprite.height());
    }

    /** Tiles one region: the source rectangle repeats, and the last copy is cut to fit. */
    private static void tile(class_332 g, Sprite sprite, int x, int y, int w, int h,
                             int u, int v, int uw, int vh) {
        // A zero-sized source strip would never advance the loops, so nothing is drawn instead.
        // Zero-thickness edges, such as every edge of SLOT, stop here.
        if (w <= 0 || h <= 0 || uw <= 0 || vh <= 0) {
            return;
        }
        // The last row and column are cut to whatever remains, so the tiles exactly fill w by h.
        for (int dy = 0; dy < h; dy += vh) {
            int ph = Math.min(vh, h - dy);
            for (int dx = 0; dx < w; dx += uw) {
                part(g, sprite, x + dx, y + dy, Math.min(uw, w - dx), ph, u, v);
            }
        }
    }

    // ---- Surfaces ------------------------------------------------------------------------

    /** A raised panel. */
    public static void panel(class_332 g, int x, int y, int w, int h) {
        nineSlice(g, PANEL, x, y, w, h);
    }

    /** Something sunken: the well a content area is cut into. */
    public static void inset(class_332 g, int x, int y, int w, int h) {
        nineSlice(g, INSET, x, y, w, h);
    }

    /** One 18x18 inventory slot. */
    public static void slot(class_332 g, int x, int y) {
        nineSlice(g, SLOT, x, y, SLOT_SIZE, SLOT_SIZE);
    }

    /** Hover highlight over a slot. */
    public static void slotHighlight(class_332 g, int x, int y) {
        // Inset one pixel on every side, leaving a one-pixel margin of the slot showing around the
        // highlight.
        g.method_25294(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, HIGHLIGHT);
    }

    /** A tab. The selected one draws without its bottom edge, so the panel below reads through. */
    public static void tab(class_332 g, int x, int y, int w, int h, boolean selected) {
        nineSlice(g, selected ? TAB_SELECTED : TAB, x, y, w, h);
    }

    public static void button(class_332 g, int x, int y, int w, int h, boolean hovered, boolean enabled) {
        // Disabled takes precedence over hovered.
        nineSlice(g, !enabled ? BUTTON_DISABLED : hovered ? BUTTON_HOVER : BUTTON, x, y, w, h);
    }

    // ---- Components ----------------------------------------------------------------------

    /** A progress bar filled to {@code frac} in {@code colour}. */
    public static void bar(class_332 g, int x, int y, int w, int h, float frac, int colour) {
        nineSlice(g, BAR_TRACK, x, y, w, h);
        // The fill sits inside the track's one-pixel margin, so it spans at most w - 2. frac is
        // clamped to 0..1, and NaN rounds to 0. Example: w 50, frac 0.5 fills 24 pixels.
        int filled = Math.round((w - 2) * Math.max(0f, Math.min(1f, frac)));
        if (filled > 0) {
            // A bar 2 pixels tall or less leaves no room for the fill.
            g.method_25294(x + 1, y + 1, x + 1 + filled, y + h - 1, colour);
        }
    }

    /** A two-pixel horizontal divider. */
    public static void divider(class_332 g, int x, int y, int w) {
        nineSlice(g, DIVIDER, x, y, w, 2);
    }

    /**
     * A scrollbar track with its thumb. {@code thumbHeight} is in pixels; the thumb is at least
     * 8 pixels tall and {@code frac} sets its position along the track.
     */
    public static void scrollbar(class_332 g, int x, int y, int w, int h, float frac, int thumbHeight) {
        nineSlice(g, SCROLL_TRACK, x, y, w, h);
        // The thumb is capped at the track height, then raised to at least 8 pixels.
        int thumb = Math.max(8, Math.min(h, thumbHeight));
        int travel = h - thumb;
        // Example: h 100, thumb 20, frac 0.25 gives 80 pixels of travel, so the thumb's top sits
        // 20 pixels down.
        int ty = y + Math.round(travel * Math.max(0f, Math.min(1f, frac)));
        nineSlice(g, SCROLL_THUMB, x, ty, w, thumb);
    }

    // ---- Tooltip -------------------------------------------------------------------------

    /**
     * A tooltip: the title, an optional dark grey italic command line and an optional wrapped
     * description.
     *
     * @param command may be null/blank to omit the metadata row
     */
    public static void tooltip(class_332 g, class_327 font, class_2561 title, String command,
                               String description, int mouseX, int mouseY) {
        List<class_2561> lines = new ArrayList<>(6);
        lines.add(title);
        if (command != null && !command.isBlank()) {
            lines.add(class_2561.method_43470(command)
                    .method_27695(class_124.field_1063, class_124.field_1056));
        }
        if (description != null && !description.isBlank()) {
            // Blank line between the header rows and the description.
            lines.add(class_2561.method_43473());
            // The description wraps at 170 pixels wide.
            for (class_5481 wrapped : font.method_1728(class_2561.method_43470(description), 170)) {
                // Each wrapped line loses its own styling and is shown plain grey.
                lines.add(Ui.fromSequence(wrapped));
            }
        }
        g.method_51434(font, lines, mouseX, mouseY);
    }

    /** Flattens a wrapped line back to plain text, shown in grey. */
    private static class_2561 fromSequence(class_5481 seq) {
        StringBuilder sb = new StringBuilder();
        // Visits every code point in order; returning true keeps the walk going.
        seq.accept((i, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return class_2561.method_43470(sb.toString()).method_27692(class_124.field_1080);
    }

    // ---- Text ----------------------------------------------------------------------------

    public static void label(class_332 g, class_327 font, class_2561 text, int x, int y, int colour) {
        // true draws the text with a drop shadow.
        g.method_51439(font, text, x, y, colour, true);
    }

    public static void labelCentered(class_332 g, class_327 font, class_2561 text, int cx, int y, int colour) {
        g.method_27534(font, text, cx, y, colour);
    }
}
