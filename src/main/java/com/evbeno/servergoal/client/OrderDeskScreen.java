package com.evbeno.servergoal.client;

import com.evbeno.servergoal.client.ui.Icons;
import com.evbeno.servergoal.client.ui.Ui;
import com.evbeno.servergoal.menu.OrderDeskMenu;
import com.evbeno.servergoal.net.OrderNetwork;
import com.evbeno.servergoal.net.OrderSnapshotPayload;
import com.evbeno.servergoal.registry.ModItems;
import com.evbeno.servergoal.season.SeasonClock;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Order desk GUI.
 *
 * <p>This screen only displays the {@link ClientOrderState} snapshot and turns clicks into
 * delivery requests sent to the server. Client-side state it does keep:
 * <ul>
 *   <li>{@link #wasHoveringButton} - to fire one hover cue per hover, not per tick.</li>
 *   <li>{@link #shownProgress} - the group bar eases toward the real value instead of snapping.</li>
 *   <li>{@link #flash} - a one-off highlight when the group actually advances.</li>
 * </ul>
 *
 * <p>Layout, top to bottom:
 * <ul>
 *   <li>HEADER - icon, title, subtitle and two pastilles (current order, campaign).</li>
 *   <li>ACTS - one thin track per act of the campaign.</li>
 *   <li>ORDER - icon + demand, then the item slot (item orders).</li>
 *   <li>GROUP - one shared progress bar.</li>
 *   <li>ACTION - the deliver button, the party rows, or the closed card.</li>
 *   <li>TOP - the live leaderboard, always visible.</li>
 * </ul>
 */
public class OrderDeskScreen extends AbstractContainerScreen<OrderDeskMenu> {

    // --- Palette -----------------------------------------------------------------
    private static final int ACCENT      = 0xFFFFFF55; // warm highlight: titles, the button, the bar
    private static final int ACCENT_SOFT = 0x66E2B53E; // act tracks still ahead

    // --- Geometry ----------------------------------------------------------------
    private static final int PAD = 12;
    private static final int ICON_GAP = 22;

    // Header row.
    private static final int HEAD_Y = 9;
    private static final int TITLE_Y = 9;
    private static final int SUB_Y = 20;
    private static final int PASTILLE = 18;
    private static final int PASTILLE_Y = HEAD_Y;

    // Act tracks.
    private static final int ACTS_Y = 35;
    private static final int ACTS_H = 6;
    private static final int ACTS_GAP = 3;

    // Order card.
    private static final int RULE1_Y = 48;
    private static final int DESC_Y = 58;
    private static final int DESC_LINE = 11;
    private static final int SLOT_Y = 84;
    private static final int BTN_H = 22;
    // Pokemon-order mode: the 6 party rows replace the single slot + button.
    private static final int ROW_H = 14;
    private static final int MAX_PARTY = 6;

    // Group progress bar.
    private static final int BAR_H = 12;

    // Leaderboard.
    // After the rule above it: heading, three rows, then my rank.
    private static final int TOP_ROW_H = 11;

    // Act boundaries on a 0..200 scale: I <=40, II <=90, III <=140, IV <=180, V <=200.
    private static final int[] ACT_END = {40, 90, 140, 180, 200};
    static final String[] ACT_NAME = {"Acte I", "Acte II", "Acte III", "Acte IV", "Acte V"};

    // --- Smoothed state ----------------------------------------------------------
    private float shownProgress = -1f;
    private int flash = 0;
    private int pressed = 0; // frames of the 1px button press
    private int lastProgress = -1;
    private float ticks = 0f;

    private boolean wasHoveringButton = false;

    /**
     * Shared by every instance and built on first draw.
     */
    private static ItemStack deskIcon;

    /**
     * Rows of the card below the group bar. In item mode the card holds the slot and the
     * deliver button; in Pokemon-order mode it holds the party rows. Shared by init, the
     * background pass and the click routing.
     *
     * @param barY bar row, measured from the panel top
     * @param topHeadY the "Classement du serveur" row
     * @param topY first contributor row
     */
    private record Layout(boolean list, int barY, int sectionY, int sectionH,
                          int ruleY, int topHeadY, int topY, int height) {}

    /**
     * Layout for a snapshot - a pure function of the snapshot, so the panel height can be
     * computed before anything is painted and reinstalled on resize.
     */
    private static Layout layout(OrderSnapshotPayload s) {
        // List mode needs a snapshot, an open desk and a Pokemon order. A locked Pokemon order
        // keeps the item geometry so the closed card fills the button-sized section. Drawing,
        // resizing and click routing all read this one result.
        boolean list = s != null && s.lockedSeconds() <= 0 && s.pokemonOrder();
        // Worked item mode: bar 112, section 134, rule 166, heading 174, rows 189, height 243.
        // Party mode: bar 86, section 108, rule 202, heading 210, rows 225, height 279.
        int barY = list ? 86 : 112; // the party list has no slot row above the bar

        int sectionY = barY + BAR_H + 10; // the set-off card, as in item mode
        // Six rows of ROW_H hold MAX_PARTY buttons 12 px tall with a 2 px gap between them.
        int sectionH = list ? MAX_PARTY * ROW_H : BTN_H; // a locked desk is a single quiet line
        int ruleY = sectionY + sectionH + 10; // past the breathing room, never crowding the card

        int topHeadY = ruleY + 8;
        int topY = topHeadY + TOP_ROW_H + 4;
        // the leaderboard is always three rows + my rank
        int height = topY + 4 * TOP_ROW_H + 10;
        return new Layout(list, barY, sectionY, sectionH, ruleY, topHeadY, topY, height);
    }

    private Layout layout() {
        return layout(ClientOrderState.get());
    }

    public OrderDeskScreen(OrderDeskMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        f_97726_ = 232;
        // Height follows the layout of the current snapshot.
        f_97727_ = layout(ClientOrderState.get()).height;
    }

    @Override
    protected void m_7856_() {
        // The height must be set before the superclass call, because that call centres the panel
        // using it.
        f_97727_ = layout().height;
        super.m_7856_(); // recentres
    }

    // --- Live update -------------------------------------------------------------

    @Override
    protected void m_181908_() {
        super.m_181908_();
        ticks++;
        if (flash > 0) {
            flash--;
        }
        if (pressed > 0) {
            pressed--;
        }

        // A new snapshot can change the layout while the panel is open: take its height and
        // re-center the same way init does.
        int wanted = layout().height;
        // Without this the panel would keep its old height when a snapshot switches between item
        // and party mode. Its contents would then spill past the bottom or leave a gap.
        if (wanted != f_97727_) {
            f_97727_ = wanted;
            f_97735_ = (f_96543_ - f_97726_) / 2;
            f_97736_ = (f_96544_ - f_97727_) / 2;
        }

        OrderSnapshotPayload s = ClientOrderState.get();
        if (s == null) {
            return;
        }
        // The -1 sentinel keeps the first snapshot from flashing. A drop in progress, as when a
        // new order starts, never flashes.
        if (lastProgress >= 0 && s.progress() > lastProgress) {
            // Counted down once per tick. drawBar fades the overlay alpha from 120 toward 0 over
            // these 12 ticks.
            flash = 12; // the group advanced: flash the bar
        }
        lastProgress = s.progress();

        // Ease the bar toward the real value.
        float target = s.required() > 0
                ? Math.min(1f, (float) s.progress() / s.required()) : 0f;
        if (shownProgress < 0) {
            // shownProgress stays at -1 until the first snapshot arrives.
            shownProgress = target; // first frame: land, don't sweep up from zero
        } else {
            // Each tick closes a quarter of the remaining gap. Going from 0.2 to 0.6, the gap is
            // 0.3 after one tick and about 0.04 after eight.
            shownProgress += (target - shownProgress) * 0.25f;
        }
    }

    // --- Background --------------------------------------------------------------

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // The panel draws its own header; the default labels stay off.
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        // The fractional tick keeps animations smooth between ticks.
        float t = ticks + partialTick;
        Layout l = layout();
        OrderSnapshotPayload s = ClientOrderState.get();

        Ui.panel(g, x, y, f_97726_, f_97727_);
        drawHeader(g, x, y, s, t);
        drawPastilles(g, x, y);

        // Until the first snapshot arrives only the header and a waiting line are drawn.
        // drawHeader already handles null.
        if (s == null) {
            Ui.label(g, f_96547_, Component.m_237113_("Connexion au comptoir..."),
                    x + PAD, y + DESC_Y, Ui.TEXT_MUTED);
            return;
        }

        drawActs(g, x, y, s);

        Ui.divider(g, x + PAD, y + RULE1_Y, f_97726_ - PAD * 2);
        drawDemand(g, x, y, s);
        if (!l.list()) {
            drawItemLine(g, x, y, s, t);
        }
        drawBar(g, x, y, s, l, t);

        // Tested before list mode so a locked desk always shows the countdown. layout() never
        // picks list mode while locked, so the card matches the section height.
        if (s.lockedSeconds() > 0) {
            drawClosed(g, x, y, s, l);
        } else if (l.list()) {
            drawParty(g, x, y, s, l, mouseX, mouseY);
        } else {
            drawButton(g, x, y, s, l, mouseX, mouseY);
        }

        Ui.divider(g, x + PAD, y + l.ruleY(), f_97726_ - PAD * 2);
        drawTop(g, x, y, s, l);
    }

    // --- Title row ---------------------------------------------------------------
    // Icon, title and a muted subtitle saying where the order sits in the campaign.
    private void drawHeader(GuiGraphics g, int x, int y, OrderSnapshotPayload s, float t) {
        if (deskIcon == null) {
            deskIcon = new ItemStack(ModItems.EVBENO_CHARGER);
        }
        int ix = x + PAD;
        int iy = y + HEAD_Y;
        // The sine has amplitude 1 and is rounded, so the icon moves between -1 and +1 px about
        // every 70 ticks.
        int bob = (int) Math.round(Math.sin(t * 0.09) * 1.0);
        g.m_280203_(deskIcon, ix, iy + 2 + bob);

        String title = s != null && !s.objective().isBlank()
                ? s.objective() : "Grande Collecte";
        int textX = x + PAD + ICON_GAP;
        // Two pastilles occupy the right - keep the title clear of them.
        int maxTitleW = f_97726_ - PAD - ICON_GAP - 12 - (PASTILLE + 4 + PASTILLE) - 6;
        Component titleText = Component.m_237113_(title).m_130940_(ChatFormatting.BOLD);
        if (f_96547_.m_92852_(titleText) > maxTitleW) {
            // 8 px are held back for the appended ellipsis.
            titleText = Component.m_237113_(f_96547_.m_92834_(title, maxTitleW - 8) + "...")
                    .m_130940_(ChatFormatting.BOLD);
        }
        Ui.label(g, f_96547_, titleText, textX, y + TITLE_Y, ACCENT);

        String sub;
        if (s == null) {
            sub = "";
        } else if (s.lockedSeconds() > 0) {
            // The season has not opened yet.
            sub = "Saison pas encore ouverte";
        } else if (s.index() > s.total() || s.required() <= 0) {
            sub = "Campagne terminée";
        } else {
            sub = ACT_NAME[actOf(s.index(), s.total())] + "  ·  " + s.index() + " / " + s.total();
        }
        Ui.label(g, f_96547_, Component.m_237113_(f_96547_.m_92834_(sub, maxTitleW)),
                textX, y + SUB_Y, Ui.TEXT_DIM);
    }

    /** Two icon pastilles: the current order, then the campaign. */
    private void drawPastilles(GuiGraphics g, int x, int y) {
        int px = x + f_97726_ - PAD - PASTILLE; // the current order, flush right
        Ui.slot(g, px, y + PASTILLE_Y);
        Icons.draw(g, Icons.DESK, px + 1, y + PASTILLE_Y + 1);

        px -= PASTILLE + 4; // the campaign, to its left
        Ui.slot(g, px, y + PASTILLE_Y);
        Icons.draw(g, Icons.CAMPAIGN, px + 1, y + PASTILLE_Y + 1);
    }

    // --- Act tracks ----------------------------------------------------------------
    // Five thin tracks: finished acts and the current one wear the accent, the acts
    // ahead the soft accent.
    private void drawActs(GuiGraphics g, int x, int y, OrderSnapshotPayload s) {
        int total = Math.max(1, s.total());
        // index is 1-based, so index 1 means nothing is done yet. The clamp keeps done within
        // 0..total.
        int done = Mth.m_14045_(s.index() - 1, 0, total); // 0-based count of finished orders

        int w = f_97726_ - PAD * 2;
        // With 208 px of track and four 3 px gaps, each segment is 39 px; integer division drops
        // the remainder.
        int segW = (w - ACTS_GAP * (ACT_END.length - 1)) / ACT_END.length;

        int start = 0;
        for (int i = 0; i < ACT_END.length; i++) {
            // Boundary on the 0..200 scale -> this campaign's own orders.
            int end = Math.round((float) ACT_END[i] / ACT_END[ACT_END.length - 1] * total);
            // On a short campaign two boundaries can round to the same order. Size stays at least
            // 1 so the fraction never divides by zero. For 3 orders the ends are 1, 1, 2, 3, 3,
            // and those empty acts are drawn as either full or empty.
            int size = Math.max(1, end - start);
            float frac = Mth.m_14036_((float) (done - start) / size, 0f, 1f);
            // The current act is the one whose half-open range [start, end) contains done.
            boolean current = done >= start && done < end;
            int sx = x + PAD + i * (segW + ACTS_GAP);
            int accent = current || frac >= 1f ? ACCENT : ACCENT_SOFT;
            Ui.bar(g, sx, y + ACTS_Y, segW, ACTS_H, frac, accent);
            start = end;
        }
    }

    // --- Demand block ----------------------------------------------------------------
    // Order icon beside the demand, wrapped to at most two lines.
    private void drawDemand(GuiGraphics g, int x, int y, OrderSnapshotPayload s) {
        Icons.besideText(g, s.pokemonOrder() ? Icons.ORDER_POKEMON : Icons.ORDER_ITEM,
                x + PAD, y + DESC_Y);

        List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(s.title()),
                f_97726_ - PAD * 2 - ICON_GAP);
        int ty = y + DESC_Y;
        for (int i = 0; i < Math.min(2, lines.size()); i++) {
            g.m_280649_(f_96547_, lines.get(i), x + PAD + ICON_GAP, ty, ACCENT, true);
            ty += DESC_LINE;
        }
    }

    // --- Item-mode delivery line: the slot and what the player has in hand ------------
    private void drawItemLine(GuiGraphics g, int x, int y, OrderSnapshotPayload s, float t) {
        int sx = x + PAD;
        int sy = y + SLOT_Y;
        int have = s.deliverableNow();

        // A pulsing yellow halo around the slot while there is something to deliver.
        if (have > 0 && s.lockedSeconds() <= 0) {
            float pulse = (float) (Math.sin(t * 0.15) * 0.5 + 0.5);
            int a = (int) (40 + pulse * 70);
            // The pulse runs 0..1, giving alpha 40..110. The halo reaches 2 px past each side of
            // the 18 px slot.
            g.m_280509_(sx - 2, sy - 2, sx + 18 + 2, sy + 18 + 2, (a << 24) | 0xFFFF55);
        }
        Ui.slot(g, sx, sy);

        // What to deliver, and how much of it is in the bag.
        int textX = sx + 18 + 8;
        // Menu slot 0 is the delivery slot. When it is empty, the snapshot's item label names the
        // order instead.
        ItemStack shown = f_97732_.m_38853_(0).m_7993_();
        Component itemName = shown.m_41619_()
                ? Component.m_237113_(s.itemLabel())
                : shown.m_41786_();
        Ui.label(g, f_96547_, itemName, textX, sy, ACCENT);
        String stock = "Dans ton sac : " + group(have);
        if (s.myContribution() > 0) {
            stock += "   ·   Ta part : " + group(s.myContribution());
        }
        Ui.label(g, f_96547_, Component.m_237113_(stock), textX, sy + 11,
                have > 0 ? Ui.TEXT_DIM : Ui.TEXT_MUTED);
    }

    // --- Group progress bar ----------------------------------------------------------
    private void drawBar(GuiGraphics g, int x, int y, OrderSnapshotPayload s, Layout l, float t) {
        int bx = x + PAD;
        int bw = f_97726_ - PAD * 2;
        int by = y + l.barY();

        // Clamps the -1 sentinel so the bar is never drawn with a negative fill.
        float p = Math.max(0f, shownProgress); // -1 sentinel on the first frame
        Ui.bar(g, bx, by, bw, BAR_H, p, ACCENT);

        int inner = bw - 2;
        int filled = Math.round(inner * Mth.m_14036_(p, 0f, 1f));

        // An idle shine crossing the fill.
        if (filled > 6) {
            // Sixty ticks at 20 ticks per second. The 8 px shine starts 12 px before the fill and
            // ends 12 px past it, and only pixels inside the fill are painted.
            float cycle = (t % 60f) / 60f; // one pass every 3 s
            int gx = bx + 1 + Math.round(cycle * (filled + 24)) - 12;
            for (int i = 0; i < 8; i++) {
                int col = gx + i;
                if (col >= bx + 1 && col < bx + 1 + filled) {
                    // Alpha follows half a sine over the 8 columns: 0 at both edges, about 69 in
                    // the middle.
                    int a = (int) (70 * Math.sin(Math.PI * i / 7));
                    g.m_280509_(col, by + 1, col + 1, by + BAR_H - 1, (a << 24) | 0xFFFFFF);
                }
            }
        }

        // Nine dark hairlines mark every 10 % across the width.
        for (int i = 1; i < 10; i++) {
            // inner is 206 px, so the fifth hairline sits 103 px in.
            int nx = bx + 1 + Math.round(inner * i / 10f);
            g.m_280509_(nx, by + 1, nx + 1, by + BAR_H - 1, 0x40000000);
        }

        // The flare: a short white flash over the fill when the group advanced.
        if (flash > 0 && filled > 0) {
            g.m_280509_(bx + 1, by + 1, bx + 1 + filled, by + BAR_H - 1,
                    ((int) (flash / 12f * 120) << 24) | 0xFFFFFF);
        }

        // Centered inside the track.
        int pct = s.required() > 0
                ? Math.round(100f * Math.min(1f, (float) s.progress() / s.required())) : 0;
        Component readout = Component.m_237113_(group(s.progress()) + " / "
                + group(s.required()) + "   " + pct + " %");
        Ui.labelCentered(g, f_96547_, readout, bx + bw / 2, by + 2, ACCENT);
    }

    // --- Button --------------------------------------------------------------------
    // Enabled while anything can be delivered right now.
    private void drawButton(GuiGraphics g, int x, int y, OrderSnapshotPayload s, Layout l,
                             int mouseX, int mouseY) {
        int bx = x + PAD;
        int by = y + l.sectionY();
        int bw = f_97726_ - PAD * 2;

        // What is in the bag, capped at what the order still needs.
        int can = Math.min(s.deliverableNow(), Math.max(0, s.required() - s.progress()));
        boolean enabled = can > 0;
        boolean hovered = enabled && inside(mouseX, mouseY, bx, by, bw, BTN_H);
        // The sound plays once per entry into the button, not every frame. A disabled button never
        // counts as hovered, so re-enabling it can cue again.
        if (hovered && !wasHoveringButton) {
            hoverSound();
        }
        wasHoveringButton = hovered;

        Ui.button(g, bx, by, bw, BTN_H, hovered || pressed > 0, enabled);

        // When enabled, a 16px item icon sits left of the label and a press pushes both
        // down a pixel; otherwise the label alone is centered.
        String label = enabled ? "Livrer " + group(can)
                : s.required() <= 0 ? "Campagne terminée"
                : "Rien à livrer";
        // A 7 px offset centres the text in the 22 px button.
        int ly = by + 7 + (pressed > 0 ? 1 : 0);
        ItemStack shown = f_97732_.m_38853_(0).m_7993_();
        if (enabled && !shown.m_41619_()) {
            int lw = f_96547_.m_92895_(label);
            // The 16 px icon plus a 4 px gap makes 20 px, centred together with the label.
            int ix = x + f_97726_ / 2 - (lw + 20) / 2; // icon + gap 4 + label, centered
            g.m_280203_(shown.m_255036_(1), ix, by + 3 + (pressed > 0 ? 1 : 0));
            Ui.label(g, f_96547_, Component.m_237113_(label), ix + 20, ly, ACCENT);
        } else {
            Ui.labelCentered(g, f_96547_, Component.m_237113_(label), x + f_97726_ / 2, ly,
                    enabled ? ACCENT : Ui.TEXT_MUTED);
        }
    }

    // --- Closed card ---------------------------------------------------------------
    // Before the season opens the button becomes an inset with the countdown inside it.
    private void drawClosed(GuiGraphics g, int x, int y, OrderSnapshotPayload s, Layout l) {
        int bx = x + PAD;
        int by = y + l.sectionY();
        int bw = f_97726_ - PAD * 2;

        Ui.inset(g, bx, by, bw, BTN_H);
        Icons.besideText(g, Icons.CLOSED, bx + 4, by + 8);
        Ui.label(g, f_96547_,
                Component.m_237113_("Ouverture dans " + SeasonClock.format(s.lockedSeconds() * 1000L)),
                bx + 4 + 22, by + 8, ACCENT);
    }

    // --- Party-order mode: one row per party slot ----------------------------------
    // Each row: label on the left, verdict on the right; eligible rows click to deliver.
    private void drawParty(GuiGraphics g, int x, int y, OrderSnapshotPayload s, Layout l,
                            int mouseX, int mouseY) {
        List<OrderSnapshotPayload.PartyEntry> party = s.party();
        if (party.isEmpty()) {
            Ui.label(g, f_96547_, Component.m_237113_("Aucun Pokémon dans ton équipe."),
                    x + PAD, y + l.sectionY() + 3, Ui.TEXT_MUTED);
            return;
        }
        int bx = x + PAD;
        int bw = f_97726_ - PAD * 2;
        // Only six rows fit the section. The click loop uses the same limit and the same 12 px row
        // height.
        for (int i = 0; i < party.size() && i < MAX_PARTY; i++) {
            OrderSnapshotPayload.PartyEntry e = party.get(i);
            int ry = y + l.sectionY() + i * ROW_H;
            boolean hovered = e.eligible() && inside(mouseX, mouseY, bx, ry, bw, 12);
            Ui.button(g, bx, ry, bw, 12, hovered, e.eligible());

            Ui.label(g, f_96547_, Component.m_237113_(e.label()), bx + 7, ry + 2,
                    e.eligible() ? ACCENT : Ui.TEXT_MUTED);
            String tag = e.eligible() ? "Confier" : e.reason();
            Ui.label(g, f_96547_, Component.m_237113_(tag),
                    bx + bw - 7 - f_96547_.m_92895_(tag), ry + 2, e.eligible() ? Ui.TEXT_DIM : Ui.TEXT_MUTED);
        }
    }

    // --- Leaderboard -----------------------------------------------------------------
    private void drawTop(GuiGraphics g, int x, int y, OrderSnapshotPayload s, Layout l) {
        List<OrderSnapshotPayload.TopEntry> top = s.top();

        Icons.besideText(g, Icons.LEADERBOARD, x + PAD, y + l.topHeadY());
        Ui.label(g, f_96547_, Component.m_237113_("Classement du serveur"),
                x + PAD + ICON_GAP, y + l.topHeadY(), Ui.TEXT_DIM);

        int tx = x + PAD + ICON_GAP;
        int right = x + f_97726_ - PAD;
        if (top.isEmpty()) {
            Ui.label(g, f_96547_, Component.m_237113_("Personne n'a encore marqué."),
                    tx, y + l.topY(), Ui.TEXT_MUTED);
            return;
        }
        // A podium of up to three; my own line always sits below the third row.
        for (int i = 0; i < top.size() && i < 3; i++) {
            int ry = y + l.topY() + i * TOP_ROW_H;
            OrderSnapshotPayload.TopEntry e = top.get(i);
            Ui.label(g, f_96547_, Component.m_237113_((i + 1) + "."), tx - 14, ry,
                    i == 0 ? ACCENT : Ui.TEXT_DIM);
            Ui.label(g, f_96547_, Component.m_237113_(e.name()), tx, ry, i == 0 ? ACCENT : Ui.TEXT_DIM);
            String v = group(e.points()) + " pts";
            Ui.label(g, f_96547_, Component.m_237113_(v), right - f_96547_.m_92895_(v), ry,
                    i == 0 ? ACCENT : Ui.TEXT_DIM);
        }
        // My own place, always visible, with my total when I am off the podium.
        int ry = y + l.topY() + 3 * TOP_ROW_H;
        String me = s.myRank() > 3
                ? "Toi : rang #" + s.myRank()
                : s.myRank() > 0 ? "Tu es sur le podium." : "Livre une commande pour entrer au classement.";
        Ui.label(g, f_96547_, Component.m_237113_(me), tx, ry, Ui.TEXT_MUTED);
        // The total is shown only off the podium, where the podium rows don't already carry it.
        if (s.myRank() > 3) {
            String v = group(s.myTotalPoints()) + " pts";
            Ui.label(g, f_96547_, Component.m_237113_(v), right - f_96547_.m_92895_(v), ry, Ui.TEXT_MUTED);
        }
    }

    // --- Tooltips --------------------------------------------------------------------

    /** Tooltips for the two pastilles, the act tracks and the leaderboard heading. */
    private void renderOwnTooltips(GuiGraphics g, int mouseX, int mouseY) {
        OrderSnapshotPayload s = ClientOrderState.get();
        if (s == null) {
            return;
        }
        int x = f_97735_;
        int y = f_97736_;
        int detailX = x + f_97726_ - PAD - PASTILLE;           // the current order - flush right
        int campaignX = detailX - (PASTILLE + 4);

        // The hit boxes mirror the positions in drawPastilles; move both together.
        if (inside(mouseX, mouseY, detailX, y + PASTILLE_Y, PASTILLE, PASTILLE)) {
            List<String> lines = new ArrayList<>(4);
            lines.add("Commande " + s.index() + " sur " + s.total()
                    + ", " + ACT_NAME[actOf(s.index(), s.total())] + ".");
            lines.add("Elle vaut " + group(s.orderPoints()) + " points, partagés au prorata.");
            lines.add("Tu en as livré " + group(s.myContribution()) + ".");
            lines.add("Ton score : " + group(s.myTotalPoints()) + " points"
                    + (s.myRank() > 0 ? ", rang #" + s.myRank() : "") + ".");
            tooltip(g, "Cette commande", "/objectif commande", lines, mouseX, mouseY);
            return;
        }
        if (inside(mouseX, mouseY, campaignX, y + PASTILLE_Y, PASTILLE, PASTILLE)
                || inside(mouseX, mouseY, x + PAD, y + ACTS_Y - 2, f_97726_ - PAD * 2, ACTS_H + 4)) {
            List<String> lines = new ArrayList<>(2);
            lines.add(s.completedOrders() + " commandes bouclées sur " + s.total() + ".");
            lines.add("La suivante s'ouvre dès que celle-ci est livrée.");
            tooltip(g, "Campagne", "/objectif", lines, mouseX, mouseY);
            return;
        }

        // Leaderboard heading: the full ranking on hover.
        Layout l = layout();
        // The heading icon's box starts 5 px above the text row.
        if (inside(mouseX, mouseY, x + PAD, y + l.topHeadY() - 5, 16, 16)) {
            List<String> lines = new ArrayList<>(5);
            List<OrderSnapshotPayload.TopEntry> top = s.top();
            if (top.isEmpty()) {
                lines.add("Personne n'a encore marqué de points.");
            } else {
                // The tooltip lists every ranked entry, not just the podium shown in the panel.
                for (int i = 0; i < top.size(); i++) {
                    lines.add((i + 1) + ". " + top.get(i).name()
                            + "  ·  " + group(top.get(i).points()) + " pts");
                }
            }
            // My own rank and total.
            lines.add(s.myRank() > 0
                    ? "Toi : rang #" + s.myRank() + ", " + group(s.myTotalPoints()) + " points."
                    : "Tu n'es pas encore classé.");
            tooltip(g, "Classement du serveur", "/objectif top", lines, mouseX, mouseY);
        }
    }

    private void tooltip(GuiGraphics g, String title, String command, List<String> body,
                          int mx, int my) {
        List<Component> lines = new ArrayList<>(body.size() + 3);
        lines.add(Component.m_237113_(title));
        lines.add(Component.m_237113_(command).m_130940_(ChatFormatting.YELLOW));
        // An empty line separates the title and command from the body.
        lines.add(Component.m_237119_());
        for (String s : body) {
            lines.add(Component.m_237113_(s).m_130938_(st -> st.m_178520_(0xB266FF)));
        }
        g.m_280666_(f_96547_, lines, mx, my);
    }

    /** The act (0-based) an order's index falls in, on the tracks' scale of this campaign. */
    static int actOf(int index, int total) {
        for (int i = 0; i < ACT_END.length; i++) {
            // The index is compared with the boundaries scaled as in drawActs. Of 200 orders,
            // index 40 falls in Acte I and 41 in Acte II; of 50, index 30 falls in Acte III.
            // Anything past the total falls through to Acte V.
            if (index <= Math.round((float) ACT_END[i] / ACT_END[ACT_END.length - 1] * total)) {
                return i;
            }
        }
        return ACT_END.length - 1;
    }

    /** Groups digits by thousands, separated by spaces. */
    private static String group(long n) {
        String raw = Long.toString(Math.abs(n));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // A space goes before any digit followed by a multiple of three digits: 1234567 gives
            // "1 234 567".
            if (i > 0 && (raw.length() - i) % 3 == 0) {
                out.append(' ');
            }
            out.append(raw.charAt(i));
        }
        return (n < 0 ? "-" : "") + out;
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // The right and bottom edges are excluded, so adjacent boxes never both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // --- Input -----------------------------------------------------------------------

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        OrderSnapshotPayload s = ClientOrderState.get();
        // Only left clicks on an open desk are routed here. Everything else goes to the
        // superclass, so slot interaction keeps working.
        if (s == null || button != 0 || s.lockedSeconds() > 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        Layout l = layout();
        int bx = f_97735_ + PAD;
        int bw = f_97726_ - PAD * 2;
        if (!l.list()) {
            // Same cap as drawButton, so a click only fires where an enabled button is drawn.
            int can = Math.min(s.deliverableNow(), Math.max(0, s.required() - s.progress()));
            if (can > 0 && inside((int) mouseX, (int) mouseY,
                    bx, f_97736_ + l.sectionY(), bw, BTN_H)) {
                // Three ticks, counted down in the tick handler. While it is non-zero, drawButton
                // draws the pressed face and shifts the label 1 px.
                pressed = 3; // frames of the button's press travel
                click();
                // -1 marks an item delivery; party rows send their own slot instead.
                sendDeliver(OrderNetwork.ALL_ITEMS); // no party slot: item delivery
                return true;
            }
        } else {
            List<OrderSnapshotPayload.PartyEntry> party = s.party();
            for (int i = 0; i < party.size() && i < MAX_PARTY; i++) {
                OrderSnapshotPayload.PartyEntry e = party.get(i);
                int ry = f_97736_ + l.sectionY() + i * ROW_H;
                if (e.eligible() && inside((int) mouseX, (int) mouseY, bx, ry, bw, 12)) {
                    click();
                    sendDeliver(e.slot());
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private static void sendDeliver(int slot) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(slot);
        ClientPlayNetworking.send(OrderNetwork.DELIVER, buf);
    }

    private void click() {
        // No sound plays while the client has no player.
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_5496_(SoundEvents.f_12490_.m_203334_(), 1f, 1f);
        }
    }

    /** Quiet cue when the pointer enters the button. */
    private void hoverSound() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_5496_(SoundEvents.f_12215_.m_203334_(), 0.3f, 1.8f);
        }
    }

    // --- Frame -----------------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Dim the world behind the panel first.
        m_280273_(g);
        // The world is dimmed first, then the panel and slots are drawn, then item tooltips, and
        // the screen's own tooltips last so they sit on top.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
        renderOwnTooltips(g, mouseX, mouseY);
    }
}
