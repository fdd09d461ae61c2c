package com.evbeno.servergoal.client.ui;

import com.evbeno.servergoal.ServerGoal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * The shared widgets of the mod's screens: panels, tabs, buttons, bars, scrollbars,
 * tooltips and labels. Centralising them keeps the frames from drifting apart screen
 * by screen.
 *
 * <p>Colours are ARGB.</p>
 */
public final class Ui {

    private Ui() {}

    // ===== Text colours =====

    /** Body text. */
    public static final int TEXT = 0xFFFFFF55;
    /** Secondary lines. */
    public static final int TEXT_DIM = 0xFFB266FF;
    /** Placeholders. */
    public static final int TEXT_MUTED = 0xFF8E52CC;

    /** The backdrop behind the panels. */
    public static final int SCRIM = 0xB0000000;
    /** The slot highlight. */
    public static final int HIGHLIGHT = 0x80FFFFFF;
    /** A recessed well. */
    public static final int SUNKEN = 0xFF120F18;
    /** A rule between rows. */
    public static final int RULE = 0xFF332C40;

    // ===== The widgets =====

    /** A sprite and the gutters its corners reserve. */
    public record Sprite(ResourceLocation texture, int width, int height,
                         int left, int top, int right, int bottom) {}

    private static Sprite sprite(String name, int width, int height,
                                 int left, int top, int right, int bottom) {
        return new Sprite(new ResourceLocation(ServerGoal.MODID,
                "textures/gui/sprites/" + name + ".png"), width, height, left, top, right, bottom);
    }

    private static final Sprite PANEL = sprite("panel", 24, 24, 6, 6, 6, 6);
    private static final Sprite INSET = sprite("inset", 16, 16, 4, 4, 4, 4);
    private static final Sprite SLOT = sprite("slot", 18, 18, 0, 0, 0, 0);
    private static final Sprite TAB = sprite("tab", 24, 24, 6, 6, 6, 6);
    /**
     * The bottom gutter is 0, so the centre pattern runs down to the box's lower edge with no
     * bottom border.
     */
    private static final Sprite TAB_SELECTED = sprite("tab_selected", 24, 24, 6, 6, 6, 0);
    private static final Sprite BAR_TRACK = sprite("bar_track", 8, 6, 2, 2, 2, 2);
    private static final Sprite SCROLL_TRACK = sprite("scroll_track", 6, 8, 2, 2, 2, 2);
    private static final Sprite SCROLL_THUMB = sprite("scroll_thumb", 6, 8, 2, 2, 2, 2);
    private static final Sprite DIVIDER = sprite("divider", 4, 2, 1, 0, 1, 0);

    /** An item slot is laid at this stride. */
    public static final int SLOT_SIZE = 18;

    /**
     * Cover a {@code w x h} box with a sprite without letting its corners deform: the
     * corners are drawn once, the edges are tiled along one axis, and the middle is tiled
     * in both. This is why the frames can be any size at all while keeping their border.
     */
    public static void nineSlice(GuiGraphics g, Sprite s, int x, int y, int w, int h) {
        // Empty or negative boxes draw nothing.
        if (w <= 0 || h <= 0) return;
        // Gutters shrink to fit small boxes. The left one takes at most half the width and the
        // right one what remains, so l + r never exceeds w. PANEL at w 8 gives l 4, r 4 and no
        // middle.
        int l = Math.min(s.left, w / 2);
        int r = Math.min(s.right, w - l);
        int t = Math.min(s.top, h / 2);
        int b = Math.min(s.bottom, h - t);
        // This is the source size of the repeating centre. For PANEL it is 24 - 6 - 6 = 12. For
        // SLOT it is the whole 18x18, and for DIVIDER ch is 2.
        int cw = s.width - s.left - s.right;
        int ch = s.height - s.top - s.bottom;
        int iw = w - l - r;
        int ih = h - t - b;

        // Right and bottom pieces are read from the sprite's far edge with the trimmed size.
        // Shrunk corners therefore keep their outer pixels.
        part(g, s, x, y, l, t, 0, 0);
        part(g, s, x + w - r, y, r, t, s.width - r, 0);
        part(g, s, x, y + h - b, l, b, 0, s.height - b);
        part(g, s, x + w - r, y + h - b, r, b, s.width - r, s.height - b);

        // Edge strips use the trimmed gutter as their tile size across the edge, so only the outer
        // rows or columns repeat.
        tile(g, s, x + l, y, iw, t, s.left, 0, cw, t);
        tile(g, s, x + l, y + h - b, iw, b, s.left, s.height - b, cw, b);
        tile(g, s, x, y + t, l, ih, 0, s.top, l, ch);
        tile(g, s, x + w - r, y + t, r, ih, s.width - r, s.top, r, ch);
        // With zero gutters, as in SLOT, only this call draws anything, because the corners and
        // edges are all empty.
        tile(g, s, x + l, y + t, iw, ih, s.left, s.top, cw, ch);
    }

    private static void part(GuiGraphics g, Sprite s, int x, int y, int w, int h, int u, int v) {
        // Trimmed gutters and sprites with no gutter on a side produce zero-sized pieces, which
        // are skipped here.
        if (w > 0 && h > 0) {
            g.m_280163_(s.texture, x, y, u, v, w, h, s.width, s.height);
        }
    }

    /** Tile {@code w x h} with copies of the source rectangle, clipping the last row and
     *  column rather than scaling them: a texel of the pattern stays a texel. */
    private static void tile(GuiGraphics g, Sprite s, int x, int y, int w, int h,
                             int u, int v, int tw, int th) {
        // A tile size of 0 would never advance the loops, so it is rejected along with empty
        // areas.
        if (w <= 0 || h <= 0 || tw <= 0 || th <= 0) return;
        for (int dy = 0; dy < h; dy += th) {
            // The last row is cut to what remains. For h 10 with th 4, the rows are 4, 4 and 2
            // high.
            int ph = Math.min(th, h - dy);
            for (int dx = 0; dx < w; dx += tw) {
                part(g, s, x + dx, y + dy, Math.min(tw, w - dx), ph, u, v);
            }
        }
    }

    /** A panel. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        nineSlice(g, PANEL, x, y, w, h);
    }

    /** Something set into a panel rather than lying on it. */
    public static void inset(GuiGraphics g, int x, int y, int w, int h) {
        nineSlice(g, INSET, x, y, w, h);
    }

    /** An item slot. */
    public static void slot(GuiGraphics g, int x, int y) {
        nineSlice(g, SLOT, x, y, SLOT_SIZE, SLOT_SIZE);
    }

    /** The hover highlight inside an item slot. */
    public static void slotHighlight(GuiGraphics g, int x, int y) {
        // The fill runs from x+1 to x+17, a 16x16 square inside the 18x18 slot.
        g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, HIGHLIGHT);
    }

    /** A tab, drawn with the selected sprite when {@code selected}. */
    public static void tab(GuiGraphics g, int x, int y, int w, int h, boolean selected) {
        nineSlice(g, selected ? TAB_SELECTED : TAB, x, y, w, h);
    }

    // ===== The buttons =====

    private static final Sprite BUTTON = sprite("button", 24, 20, 6, 6, 6, 6);
    private static final Sprite BUTTON_HOVER = sprite("button_hover", 24, 20, 6, 6, 6, 6);
    private static final Sprite BUTTON_DISABLED = sprite("button_disabled", 24, 20, 6, 6, 6, 6);

    /** A button background: disabled, hovered or plain. */
    public static void button(GuiGraphics g, int x, int y, int w, int h,
                              boolean hovered, boolean enabled) {
        nineSlice(g, !enabled ? BUTTON_DISABLED : hovered ? BUTTON_HOVER : BUTTON, x, y, w, h);
    }

    // ===== Gauges and rules =====

    /** A gauge: the track, then a flat fill of {@code frac} (clamped to 0..1) of its width. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, float frac, int colour) {
        nineSlice(g, BAR_TRACK, x, y, w, h);
        // The fill spans the track minus one pixel on each side. For w 50 and frac 0.5 it is 24
        // pixels wide. A result of 0 draws no fill.
        int filled = Math.round((w - 2) * Math.max(0f, Math.min(1f, frac)));
        if (filled > 0) {
            g.m_280509_(x + 1, y + 1, x + 1 + filled, y + h - 1, colour);
        }
    }

    /** A rule between entries. */
    public static void divider(GuiGraphics g, int x, int y, int w) {
        nineSlice(g, DIVIDER, x, y, w, 2);
    }

    /**
     * A scrollbar: a track and a thumb and nothing else. The thumb is at least 8 pixels
     * tall and is placed by {@code frac}.
     */
    public static void scrollbar(GuiGraphics g, int x, int y, int w, int h,
                                 float frac, int thumbH) {
        nineSlice(g, SCROLL_TRACK, x, y, w, h);
        // The thumb height is first capped at the track height, then raised to at least 8.
        int th = Math.max(8, Math.min(h, thumbH));
        // The thumb travels over h - th. For h 100, th 20 and frac 0.5, the thumb top is at y +
        // 40.
        int ty = y + Math.round((h - th) * Math.max(0f, Math.min(1f, frac)));
        nineSlice(g, SCROLL_THUMB, x, ty, w, th);
    }

    // ===== Tooltips =====

    /**
     * A tooltip with a title, an optional command in dark grey italics, and an optional
     * description wrapped at 170 pixels in grey.
     */
    public static void tooltip(GuiGraphics g, Font font, Component title, String command,
                               String description, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>(6);
        lines.add(title);
        // Blank strings are skipped just like null.
        if (command != null && !command.isBlank()) {
            lines.add(Component.m_237113_(command)
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        if (description != null && !description.isBlank()) {
            // An empty line separates the description from the title and command.
            lines.add(Component.m_237119_());
            // Each wrapped piece is turned back into a Component, because the tooltip call takes a
            // list of Components.
            for (FormattedCharSequence l : font.m_92923_(Component.m_237113_(description), 170)) {
                lines.add(fromSequence(l));
            }
        }
        g.m_280666_(font, lines, mouseX, mouseY);
    }

    private static Component fromSequence(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        // Only the code points are kept. Each piece's own style is dropped, and the whole line is
        // set to grey.
        seq.m_13731_((i, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return Component.m_237113_(sb.toString()).m_130940_(ChatFormatting.GRAY);
    }

    // ===== Text =====

    /** A single line, left aligned, with a shadow. */
    public static void label(GuiGraphics g, Font font, Component text, int x, int y, int colour) {
        g.m_280614_(font, text, x, y, colour, true);
    }

    /** A single line centred on {@code cx}. */
    public static void labelCentered(GuiGraphics g, Font font, Component text, int cx, int y, int colour) {
        g.m_280653_(font, text, cx, y, colour);
    }
}
