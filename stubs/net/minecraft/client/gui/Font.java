// Stand-in for Minecraft's Font: measures, wraps and draws text with a plain AWT sans-serif font (9 px lines).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    private static final java.awt.Font PLAIN = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private static final java.awt.Font ITALIC = PLAIN.deriveFont(java.awt.Font.ITALIC);
    /** Glyph baseline below the top of the line. */
    private static final int BASELINE = 7;

    public final int lineHeight = 9;
    private final FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        hints(g);
        metrics = g.getFontMetrics(PLAIN);
        g.dispose();
    }

    /** Pixel-art drawing: no smoothing, whole-pixel glyph advances. */
    static void hints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }

    private int advance(int codePoint, Style style) {
        return metrics.charWidth(codePoint) + (style.isBold() ? 1 : 0);
    }

    // ---- measuring ----

    /** width (String; legacy § codes are not drawn) */
    public int m_92895_(String text) {
        return text == null ? 0 : m_92724_(sequence(text));
    }

    /** width (FormattedText) */
    public int m_92852_(FormattedText text) {
        return m_92724_(sequence(text));
    }

    /** width (FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) {
        int[] width = {0};
        text.m_13731_((index, style, cp) -> {
            width[0] += advance(cp, style);
            return true;
        });
        return width[0];
    }

    /** plainSubstrByWidth: the longest start of the text that fits in maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        int[] width = {0}, end = {0};
        sequence(text).m_13731_((index, style, cp) -> {
            width[0] += advance(cp, style);
            if (width[0] > maxWidth) return false;
            end[0] = index + Character.charCount(cp);
            return true;
        });
        return text.substring(0, end[0]);
    }

    /**
     * split: word-wraps into lines of at most maxWidth, breaking after the last space that fits
     * (the space is dropped), inside a word only when it alone is too wide, and at newlines.
     * Each character keeps its style.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<Glyph> glyphs = glyphs(sequence(text));
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0, n = glyphs.size();
        while (start < n) {
            int width = 0, lastSpace = -1, i = start;
            for (; i < n; i++) {
                Glyph g = glyphs.get(i);
                if (g.cp == '\n') break;
                int w = advance(g.cp, g.style);
                if (width + w > maxWidth && i > start) break;
                if (g.cp == ' ') lastSpace = i;
                width += w;
            }
            if (i == n || glyphs.get(i).cp == '\n') {
                lines.add(line(glyphs, start, i));
                start = i + 1;
            } else if (glyphs.get(i).cp == ' ') {
                lines.add(line(glyphs, start, i));
                start = i + 1;
            } else if (lastSpace > start) {
                lines.add(line(glyphs, start, lastSpace));
                start = lastSpace + 1;
            } else {
                lines.add(line(glyphs, start, i));
                start = i;
            }
        }
        if (lines.isEmpty()) lines.add(FormattedCharSequence.EMPTY);
        return lines;
    }

    // ---- 3D text: world drawing is a no-op here ----

    /** drawInBatch (String): returns the end x. */
    public int m_271703_(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) (x + m_92895_(text)) + (dropShadow ? 1 : 0);
    }

    /** drawInBatch (Component): returns the end x. */
    public int m_272077_(net.minecraft.network.chat.Component text, float x, float y, int color, boolean dropShadow,
                         Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int backgroundColor,
                         int packedLight) {
        return (int) (x + m_92852_(text)) + (dropShadow ? 1 : 0);
    }

    // ---- 2D drawing, for GuiGraphics ----

    /**
     * Draws the text with its top-left at (x, y) in the graphics' current transform, with an
     * optional shadow one pixel down-right; returns the end x (plus one with a shadow). A
     * character's style colour wins over the given colour, whose alpha is kept; an alpha below 4
     * counts as opaque.
     */
    int draw(Graphics2D g, FormattedCharSequence text, float x, float y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawLayer(g, text, x + 1, y + 1, color, true);
        return (int) drawLayer(g, text, x, y, color, false) + (shadow ? 1 : 0);
    }

    private float drawLayer(Graphics2D g, FormattedCharSequence text, float x, float y, int color, boolean dark) {
        float[] pen = {x};
        text.m_13731_((index, style, cp) -> {
            int rgb = style.getColor() != null ? style.getColor().getValue() : color & 0xFFFFFF;
            if (dark) rgb = (rgb & 0xFCFCFC) >> 2;
            g.setColor(new Color(color & 0xFF000000 | rgb, true));
            g.setFont(style.isItalic() ? ITALIC : PLAIN);
            int w = advance(cp, style);
            if (!Character.isWhitespace(cp)) {
                String glyph = new String(Character.toChars(cp));
                g.drawString(glyph, pen[0], y + BASELINE);
                if (style.isBold()) g.drawString(glyph, pen[0] + 1, y + BASELINE);
            }
            if (style.isUnderlined()) g.fill(new Rectangle2D.Float(pen[0] - 1, y + lineHeight - 1, w + 1, 1));
            if (style.isStrikethrough()) g.fill(new Rectangle2D.Float(pen[0] - 1, y + 3.5f, w + 1, 1));
            pen[0] += w;
            return true;
        });
        return pen[0];
    }

    // ---- text walking ----

    private record Glyph(int cp, Style style) {
    }

    private static List<Glyph> glyphs(FormattedCharSequence text) {
        List<Glyph> out = new ArrayList<>();
        text.m_13731_((index, style, cp) -> out.add(new Glyph(cp, style)));
        return out;
    }

    private static FormattedCharSequence line(List<Glyph> glyphs, int from, int to) {
        List<Glyph> part = List.copyOf(glyphs.subList(from, to));
        return sink -> {
            for (int i = 0; i < part.size(); i++) {
                if (!sink.accept(i, part.get(i).style, part.get(i).cp)) return false;
            }
            return true;
        };
    }

    /** A string's characters; legacy § codes change the style and are not drawn. */
    static FormattedCharSequence sequence(String text) {
        return sink -> walk(text, Style.f_131099_, 0, sink);
    }

    /** A formatted text's characters with their styles (legacy § codes applied within each piece). */
    static FormattedCharSequence sequence(FormattedText text) {
        return sink -> {
            int[] offset = {0};
            return text.visit((style, piece) -> {
                boolean go = walk(piece, style, offset[0], sink);
                offset[0] += piece.length();
                return go ? Optional.<Boolean>empty() : Optional.of(Boolean.FALSE);
            }, Style.f_131099_).isEmpty();
        };
    }

    private static boolean walk(String text, Style base, int offset, net.minecraft.util.FormattedCharSink sink) {
        Style style = base;
        for (int i = 0; i < text.length(); ) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                if (i + 1 >= text.length()) break;
                ChatFormatting f = ChatFormatting.m_126645_(text.charAt(i + 1));
                if (f != null) style = f == ChatFormatting.RESET ? base : style.applyFormat(f);
                i += 2;
                continue;
            }
            int cp = text.codePointAt(i);
            if (!sink.accept(offset + i, style, cp)) return false;
            i += Character.charCount(cp);
        }
        return true;
    }
}
