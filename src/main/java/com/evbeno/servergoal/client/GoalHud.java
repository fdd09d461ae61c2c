/*
 * Draws the seasonal-goal panel at the top of the screen from the latest HUD payload. accept runs
 * when a payload arrives and compares it with the previous state: it records when the panel
 * appeared, resets the gauge and starts the flash when the order index rises, and queues "+N"
 * popups when progress rises. render runs every frame and reads that same static state, easing the
 * gauge toward its target, sliding the panel down, then drawing the frame, icon, header, gauge,
 * labels, popups and flash. clear returns everything to hidden so the next payload starts fresh.
 */
package com.evbeno.servergoal.client;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.net.HudPayload;
import com.evbeno.servergoal.util.LegacyText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The objective HUD: a framed panel at the top of the screen with the goal's icon, an eased progress gauge,
 * "+N" popups on contributions, a flash when an order is completed, and a countdown before the campaign opens.
 */
public final class GoalHud {

    private static final ResourceLocation BUTTERFLY = ServerGoal.rl("textures/gui/butterfly.png");

    private static final int W = 220, H = 32;            // panel width and height
    private static final int INK = 0xFF120A1A, PLUM = 0xF02A1838, GOLD = 0xFFFFFF55, GOLD_DARK = 0xFF8A5E14,
            TEXT = 0xFFB266FF;

    private static HudPayload state = HudPayload.HIDDEN;
    private static ItemStack icon = ItemStack.f_41583_;
    /**
     * A fraction from 0 to 1 that trails the real ratio so the gauge animates.
     */
    private static float shown;                          // eased %-gauge position
    /**
     * flashAt is -1 when no flash is running; lastFrame stays 0 until the first frame, which makes
     * that frame's dt 0.
     */
    private static long shownAt, lastFrame, flashAt = -1L;

    /** A floating "+N" earned by the last contribution. */
    private record Popup(String text, long at) {}
    private static final List<Popup> popups = new ArrayList<>();

    private GoalHud() {}

    public static void accept(HudPayload next) {
        long now = Util.m_137550_();
        HudPayload prev = state;
        if (next.visible() && !prev.visible()) {
            shownAt = now;                               // panel slides in
            // Seeding the gauge at the current ratio keeps it from sweeping up from zero on first
            // appearance; a required of 0 gives 0 instead of dividing by zero.
            shown = next.required() > 0 ? (float) next.progress() / next.required() : 0f;
        } else if (prev.visible() && next.visible() && next.mode() == HudPayload.MODE_ORDER && prev.mode() == HudPayload.MODE_ORDER) {
            // Any rise in index, even by two, counts as one completion: the gauge restarts from
            // empty and old popups are dropped.
            if (next.index() > prev.index()) {
                flashAt = now;                           // the previous order was completed
                shown = 0;
                popups.clear();
            } else if (next.index() == prev.index() && next.progress() > prev.progress()) {
                // Progress going from 40 to 55 on the same order queues "+15"; equal or lower
                // progress adds nothing.
                popups.add(new Popup("+" + (next.progress() - prev.progress()), now));   // floating gain
            }
        }
        state = next;
        icon = iconFor(next);
    }

    public static void clear() {
        state = HudPayload.HIDDEN;
        popups.clear();
        flashAt = -1;
    }

    private static ItemStack iconFor(HudPayload s) {
        if (s.mode() == HudPayload.MODE_COUNTDOWN) return new ItemStack(Items.f_42524_);
        if (s.mode() == HudPayload.MODE_FINISHED) return new ItemStack(Items.f_42686_);
        // An id that cannot be parsed (null) or is not in the item registry falls back to the
        // default icon.
        ResourceLocation id = ResourceLocation.m_135820_(s.item());
        return (id != null && BuiltInRegistries.f_257033_.m_7804_(id))
                ? new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id))
                : new ItemStack(Items.f_42614_);
    }

    public static void render(GuiGraphics g, float partialTick) {
        HudPayload s = state;
        Minecraft mc = Minecraft.m_91087_();
        // The method returns before lastFrame is updated, so after a hidden spell the next dt is
        // capped at 0.1 s instead of being huge.
        if (!s.visible() || mc.f_91066_.f_92062_) return;
        long now = Util.m_137550_();
        float dt = lastFrame == 0 ? 0 : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;

        Font font = mc.f_91062_;
        int x = (g.m_280182_() - W) / 2;
        // Stacked below the boss bars.
        int y = 13 + mc.f_91065_.m_93090_().f_93699_.size() * 19;

        // Slide-in lasts 400 ms; the next line eases it out cubically, so at 200 ms the raw 0.5
        // becomes 0.875.
        float slide = Mth.m_14036_((now - shownAt) / 400f, 0f, 1f);
        slide = 1f - (1f - slide) * (1f - slide) * (1f - slide);
        boolean countdown = s.mode() == HudPayload.MODE_COUNTDOWN;
        float target = countdown ? s.fraction()
                : s.required() > 0 ? Mth.m_14036_((float) s.progress() / s.required(), 0f, 1f) : 0f;
        // Closes a share of the gap each frame: at 60 fps, dt of about 0.0167 moves 8.3% of the
        // way, and the 0.1 s cap limits a step to 50%. The next line snaps it once within 0.001.
        shown += (target - shown) * Math.min(1f, dt * 5f);
        if (Math.abs(target - shown) < 0.001f) shown = target;

        g.m_280168_().m_85836_();
        // At slide 0 the panel moves up by y+H+8, so its bottom sits 8 px above the screen; every
        // draw up to the matching pop shares this offset.
        g.m_280168_().m_252880_(0, -(1f - slide) * (y + H + 8), 0);

        // ---- Frame: ink outline, gold filet, plum glass. ----
        frame(g, x, y);

        // Butterfly emblem perched on the top edge.
        g.m_280411_(BUTTERFLY, x + W / 2 - 9, y - 13, 18, 18, 0, 0, 64, 64, 64, 64);

        // ---- Objective icon, gilded. ----
        int sx = x + 5, sy = y + 5;
        // Rectangles nested 1 px apart: a 24 px ink border, 22 px gold, 20 px dark gold and an 18
        // px gradient, with the 16 px item drawn at +3.
        g.m_280509_(sx - 1, sy - 1, sx + 23, sy + 23, INK);
        g.m_280509_(sx, sy, sx + 22, sy + 22, GOLD);
        g.m_280509_(sx + 1, sy + 1, sx + 21, sy + 21, GOLD_DARK);
        g.m_280024_(sx + 2, sy + 2, sx + 20, sy + 20, 0xFF4A2563, 0xFF1B0F26);
        g.m_280480_(icon, sx + 3, sy + 3);

        // ---- Header row: title + order counter. ----
        int hx = x + 32;
        String head = countdown ? "OBJECTIF SAISONNIER · BIENTÔT" : "OBJECTIF SAISONNIER";
        small(g, font, head, hx, y + 6, GOLD);
        String tag = countdown ? "" : s.mode() == HudPayload.MODE_FINISHED
                ? (s.total() + "/" + s.total()) : ("N°" + s.index() + "/" + s.total());
        // small draws at 0.75 scale, so the width is scaled the same way to right-align the tag 6
        // px from the edge.
        small(g, font, tag, x + W - 6 - Math.round(font.m_92895_(tag) * 0.75f), y + 6, 0xFF8E52CC);

        // ---- The gauge. ----
        int gx = hx, gy = y + 16, gw = W - 32 - 6, gh = 11;
        gauge(g, gx, gy, gw, gh, shown, now, countdown);
        String left, right;
        if (countdown) { left = "Ouverture"; right = s.time(); }
        else if (s.mode() == HudPayload.MODE_FINISHED) { left = "Campagne terminée !"; right = ""; }
        else { left = LegacyText.parse(s.title()).getString().replaceFirst("^Livrer \\d+ ", ""); right = s.progress() + "/" + s.required(); }
        int rw = font.m_92895_(right);
        // Without a right-hand string, no gap is kept for it; with gw of 182 and a 30 px right
        // string, 138 px remain for the left.
        int room = gw - 8 - (rw > 0 ? rw + 6 : 0);
        // Cuts to the room left after the ellipsis width, then adds the ellipsis, so the result
        // still fits.
        if (font.m_92895_(left) > room) left = font.m_92834_(left, room - font.m_92895_("…")) + "…";
        g.m_280056_(font, left, gx + 4, gy + 2, TEXT, true);
        if (rw > 0) g.m_280056_(font, right, gx + gw - 4 - rw, gy + 2, GOLD, true);

        // Popups are anchored at the end of the eased fill, so they follow the moving gauge.
        popups(g, font, gx + Math.round(gw * shown), gy, now);

        // Flash over the gauge when an order is completed.
        flash(g, font, gx, gy, gw, gh, now);
        g.m_280168_().m_85849_();
    }

    /**
     * Translating before scaling keeps x and y in screen pixels while the text comes out at
     * three-quarters size.
     */
    private static void small(GuiGraphics g, Font font, String text, int x, int y, int colour) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
        g.m_280056_(font, text, 0, 0, colour, true);
        g.m_280168_().m_85849_();
    }

    // ---- Panel chrome. ----

    private static void frame(GuiGraphics g, int x, int y) {
        g.m_280509_(x + 1, y + H, x + W + 1, y + H + 1, 0x60000000);                       // grounding shadow
        // Two ink rectangles, each inset by 1 px on a different axis, leave the four corner pixels
        // bare and so round the corners; the gold pair repeats the same pattern 1 px further in.
        g.m_280509_(x + 1, y, x + W - 1, y + H, INK);
        g.m_280509_(x, y + 1, x + W, y + H - 1, INK);
        g.m_280509_(x + 2, y + 1, x + W - 2, y + H - 1, GOLD);
        g.m_280509_(x + 1, y + 2, x + W - 1, y + H - 2, GOLD);
        g.m_280509_(x + 2, y + 2, x + W - 2, y + H - 2, GOLD_DARK);
        g.m_280024_(x + 3, y + 3, x + W - 3, y + H - 3, 0xF0382050, PLUM);
    }

    private static void gauge(GuiGraphics g, int x, int y, int w, int h, float frac, long now, boolean countdown) {
        g.m_280509_(x, y, x + w, y + h, 0xFF0E0715);        // bezel
        // The fill is rounded to whole pixels: a 182 px gauge at 0.5 is 91 px, and a zero-width
        // fill draws only the bezel.
        int fw = Math.round(w * Mth.m_14036_(frac, 0f, 1f));
        if (fw <= 0) return;
        int top = countdown ? 0xFFFFB347 : 0xFFC63FF0, bottom = countdown ? 0xFFC8661A : 0xFF6A1696;
        g.m_280024_(x, y, x + fw, y + h, top, bottom);
        g.m_280509_(x, y, x + fw, y + 1, 0x50FFFFFF);      // lit top edge
        // Marching travelling light on the lit span.
        int band = 12, pos = (int) ((now % 3000) * (w + band * 2) / 3000) - band;
        for (int i = 0; i < band; i++) {
            int px = x + pos + i;
            if (px < x || px >= x + fw) continue;
            // Triangular falloff: column 6 reaches full strength, alpha 0x45, and the edge columns
            // fade to zero.
            float a = 1f - Math.abs((i / (float) band) * 2f - 1f);
            g.m_280509_(px, y, px + 1, y + h, ((int) (a * 0x45)) << 24 | 0xFFFFFF);
        }
        // The bright leading edge is drawn only while the bar is not full.
        if (fw < w) g.m_280509_(x + fw - 1, y, x + fw, y + h, 0xFFFFE9A8);   // the leading edge
    }

    // ---- Flash + popups. ----

    private static void popups(GuiGraphics g, Font font, int ax, int ay, long now) {
        Iterator<Popup> it = popups.iterator();
        while (it.hasNext()) {
            Popup p = it.next();
            // Popups last 1200 ms: fully opaque until t = 0.6, then fading linearly; at t = 0.8
            // alpha is 127. Meanwhile they drift down 6 px.
            float t = (now - p.at) / 1200f;
            if (t >= 1f) { it.remove(); continue; }
            int alpha = (int) (255 * (t < 0.6f ? 1f : 1f - (t - 0.6f) / 0.4f));
            // Near-invisible popups are skipped but kept until they expire.
            if (alpha < 8) continue;
            g.m_280056_(font, p.text, ax - font.m_92895_(p.text) / 2, ay + 14 + Math.round(t * 6f),
                    alpha << 24 | 0xF2C14E, true);
        }
    }

    private static void flash(GuiGraphics g, Font font, int x, int y, int w, int h, long now) {
        if (flashAt < 0) return;
        // The flash runs 2200 ms: it fades in over the first 12%, holds, then fades out over the
        // last 25%. It resets to -1 once finished.
        float t = (now - flashAt) / 2200f;
        if (t >= 1f) { flashAt = -1; return; }
        float a = t < 0.12f ? t / 0.12f : t > 0.75f ? (1f - t) / 0.25f : 1f;
        g.m_280024_(x, y, x + w, y + h, ((int) (a * 0xFF)) << 24 | 0xFFD45A, ((int) (a * 0xFF)) << 24 | 0xD08A1C);
        if (a > 0.05f) {
            String text = "Commande bouclée !";
            // Text alpha never drops below 8.
            g.m_280056_(font, text, x + (w - font.m_92895_(text)) / 2, y + 1, Math.max(8, (int) (a * 0xFF)) << 24 | 0x2A1838, false);
        }
    }
}
