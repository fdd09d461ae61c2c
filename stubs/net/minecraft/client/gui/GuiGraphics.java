// Stand-in for Minecraft's GuiGraphics: draws the 2D GUI (fills, text, textures, item squares) into a BufferedImage.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class GuiGraphics {
    /** Textures read from the class path, by id. */
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final Minecraft minecraft;
    private final Graphics2D g;
    private final int width, height;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, BufferedImage target) {
        this.minecraft = minecraft;
        this.g = target.createGraphics();
        this.width = target.getWidth();
        this.height = target.getHeight();
        Font.hints(g);
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** pose: its current matrix (translate, scale) applies to every draw. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** The graphics, transformed by the current pose. */
    private Graphics2D posed() {
        Matrix4f m = pose.m_85850_().m_252922_();
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return g;
    }

    // ---- fills ----

    /** fill: ARGB, blended over what is there; reversed corners are swapped. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        Graphics2D p = posed();
        p.setColor(new Color(color, true));
        p.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** fillGradient: colorFrom at the top to colorTo at the bottom. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        if (x2 <= x1 || y2 <= y1) return;
        Graphics2D p = posed();
        p.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        p.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    // ---- text ----

    /** drawString (String, legacy § codes applied): returns the end x. */
    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : font.draw(posed(), Font.sequence(text), x, y, color, dropShadow);
    }

    /** drawString (Component): returns the end x. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return font.draw(posed(), Font.sequence(text), x, y, color, dropShadow);
    }

    /** drawString (FormattedCharSequence): returns the end x. */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return font.draw(posed(), text, x, y, color, dropShadow);
    }

    /** drawCenteredString: centred on x, with a shadow. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280614_(font, text, x - font.m_92852_(text) / 2, y, color, true);
    }

    // ---- textures ----

    /** blit: a width x height region at (u, v) of a textureWidth x textureHeight texture, unscaled. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** blit: the uWidth x vHeight region at (u, v) stretched over width x height at (x, y). */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0 || uWidth <= 0 || vHeight <= 0) return;
        BufferedImage image = texture(texture);
        Graphics2D p = (Graphics2D) posed().create();
        p.clipRect(x, y, width, height);
        // texture units -> target pixels, then image pixels -> texture units
        double sx = (double) width / uWidth, sy = (double) height / vHeight;
        p.translate(x - u * sx, y - v * sy);
        p.scale(sx * textureWidth / image.getWidth(), sy * textureHeight / image.getHeight());
        p.drawImage(image, 0, 0, null);
        p.dispose();
    }

    private static BufferedImage texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            String path = "assets/" + key.getNamespace() + "/" + key.getPath();
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
                BufferedImage image = in == null ? null : ImageIO.read(in);
                if (image != null) return image;
            } catch (IOException e) {
                // unreadable: drawn as missing
            }
            return missingTexture();
        });
    }

    /** The missing texture: 16x16 of magenta and black quarters. */
    private static BufferedImage missingTexture() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < 16; py++) {
            for (int px = 0; px < 16; px++) {
                image.setRGB(px, py, (px < 8) == (py < 8) ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return image;
    }

    // ---- items ----

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    /** renderFakeItem */
    public void m_280203_(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    /** A 16x16 square coloured from the item's id, with the count bottom-right when above one. */
    private void item(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        int rgb = id == null ? 0x808080 : (id.toString().hashCode() * 0x9E3779B1) >>> 8;
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | (rgb & 0xFCFCFC) >> 2);
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        if (stack.m_41613_() > 1) {
            Font font = minecraft.f_91062_;
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    // ---- tooltips ----

    /** renderTooltip (item): its hover name. */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<Component> lines = new java.util.ArrayList<>(List.of(stack.m_41786_()));
        stack.m_41720_().appendHoverText(stack, minecraft.level, lines, net.minecraft.world.item.TooltipFlag.NORMAL);
        m_280666_(font, lines, mouseX, mouseY);
    }

    /** renderComponentTooltip: a dark framed box beside the mouse, kept on screen. */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.m_92852_(line));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w > width) x = Math.max(mouseX - 24 - w, 4);
        if (y + h + 3 > height) y = height - h - 3;
        if (y < 4) y = 4;
        int bg = 0xF0100010, top = 0x505000FF, bottom = 0x5028007F;
        m_280509_(x - 3, y - 4, x + w + 3, y + h + 4, bg);
        m_280509_(x - 4, y - 3, x + w + 4, y + h + 3, bg);
        m_280024_(x - 3, y - 2, x - 2, y + h + 2, top, bottom);
        m_280024_(x + w + 2, y - 2, x + w + 3, y + h + 2, top, bottom);
        m_280509_(x - 3, y - 3, x + w + 3, y - 2, top);
        m_280509_(x - 3, y + h + 2, x + w + 3, y + h + 3, bottom);
        int ly = y;
        for (int i = 0; i < lines.size(); i++) {
            m_280614_(font, lines.get(i), x, ly, 0xFFFFFFFF, true);
            ly += i == 0 ? 12 : 10;
        }
    }
}
