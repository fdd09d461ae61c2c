/*
 * Client dialog for the Adept, built entirely from a QuestNetwork.View. The view's state selects
 * the widgets: an accept button for an offer, a deliver button for an accepted order, and no
 * action button when locked or finished. Actions go back to the server as the entity id plus an
 * action code. update swaps in a newer view and rebuilds the widgets, and the countdown runs
 * locally from a deadline computed on arrival.
 */
package com.evbeno.servergoal.client;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.net.QuestNetwork;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.LegacyText;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The Adept's dialog window, drawn from the quest view sent by the server. */
public class AdeptScreen extends Screen {

	private static final ResourceLocation BUTTERFLY =
		ServerGoal.rl("textures/gui/butterfly.png");

	private static final int W = 240;
	private static final int H = 150;

	private static final int GOLD = 0xFFFFFF55;
	private static final int TEXT = 0xFFB266FF;
	private static final int MUTED = 0xFF8E52CC;

	private QuestNetwork.View view;
	/**
	 * A local-clock deadline, so the countdown keeps moving between server packets.
	 */
	private long opensAt;
	private ItemStack icon = ItemStack.f_41583_;
	private Button action;

	public AdeptScreen(QuestNetwork.View view) {
		super(Component.m_237113_("Adepte du Papillon"));
		this.view = view;
		this.opensAt = System.currentTimeMillis() + view.remainingMs();
	}

	/** Replaces the shown view and rebuilds the widgets. */
	public void update(QuestNetwork.View v) {
		this.view = v;
		this.opensAt = System.currentTimeMillis() + v.remainingMs();
		m_232761_();
	}

	@Override
	protected void m_7856_() {
		// An unparsable id (null) or one missing from the item registry falls back to a default
		// item icon.
		ResourceLocation id = ResourceLocation.m_135820_(view.item());
		icon = id != null && BuiltInRegistries.f_257033_.m_7804_(id)
			? new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id)) : new ItemStack(Items.f_42686_);

		// Integer centring; for example, a screen 427 wide gives x = (427 - 240) / 2 = 93.
		int x = (f_96543_ - W) / 2;
		int y = (f_96544_ - H) / 2;
		// Buttons sit 26 px above the panel bottom; being 18 tall, they end 8 px from the edge.
		int by = y + H - 26;

		switch (view.state()) {
			case QuestNetwork.STATE_OFFER -> action = m_142416_(Button.m_253074_(
				Component.m_237113_("Accepter la commande"), b -> send(QuestNetwork.ACT_ACCEPT))
				.m_252987_(x + 10, by, 150, 18).m_253136_());
			case QuestNetwork.STATE_ACCEPTED -> {
				// Only what is still needed can be given; carrying 40 with 50 of 64 delivered
				// gives min(40, 14) = 14.
				int give = Math.min(view.carried(), view.required() - view.progress());
				action = m_142416_(Button.m_253074_(
					Component.m_237113_(give > 0 ? "Donner (" + give + ")" : "Rien à donner"),
					b -> send(QuestNetwork.ACT_DELIVER))
					.m_252987_(x + 10, by, 150, 18).m_253136_());
				// This flag is set only when something can be given, and send() clears it after a
				// click.
				action.f_93623_ = give > 0;
			}
			default -> action = null;
		}
		m_142416_(Button.m_253074_(Component.m_237113_("Fermer"), b -> m_7379_())
			.m_252987_(x + W - 70, by, 60, 18).m_253136_());
	}

	private void send(int act) {
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		buf.m_130130_(view.entityId());
		buf.m_130130_(act);
		ClientPlayNetworking.send(QuestNetwork.ACTION, buf);
		// Cleared after sending so a second click cannot resend before the next view rebuilds the
		// widgets.
		if (action != null) action.f_93623_ = false;
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		// This 38 px square must match the slot drawn by order() at x + 14, y + 42, or clicks and
		// tooltips miss the icon.
		int sx = (f_96543_ - W) / 2 + 14;
		int sy = (f_96544_ - H) / 2 + 42;
		if (view.state() != QuestNetwork.STATE_LOCKED && view.state() != QuestNetwork.STATE_FINISHED
		                       && mx >= sx && mx < sx + 38 && my >= sy && my < sy + 38
		                       && RecipeViewer.show(icon, button == 1)) {
			// The click is consumed only when RecipeViewer.show accepts it; button 1 is passed as
			// its boolean flag.
			return true;
		}
		return super.m_6375_(mx, my, button);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		m_280273_(g);
		int x = (f_96543_ - W) / 2;
		int y = (f_96544_ - H) / 2;
		panel(g, x, y);

		/* The Papillon herself, half out of the panel. */
		g.m_280411_(BUTTERFLY, x + W / 2 - 14, y - 20, 28, 28, 0f, 0f, 64, 64, 64, 64);

		// Locked views show the opening heading; all other states show the act as a numeral with
		// its name.
		String sub = (view.state() == QuestNetwork.STATE_LOCKED)
			? "Ouverture de la Grande Collecte" : "Acte " + roman(view.act()) + " : " + view.actName();
		center(g, sub, x + W / 2, y + 18, GOLD);

		int cy = y + 42;
		switch (view.state()) {
			case QuestNetwork.STATE_LOCKED -> {
				quote(g, "Le Papillon dort encore. Reviens à l'ouverture de la Grande Collecte.", x, cy);
				long left = opensAt - System.currentTimeMillis();
				// The countdown line appears only when the server sent a positive remaining time;
				// once the local deadline passes, it shows "Imminente" until a new view arrives.
				if (view.remainingMs() > 0) {
					center(g, left > 0 ? SeasonClock.format(left) : "Imminente", x + W / 2, cy + 34, GOLD);
				}
			}
			case QuestNetwork.STATE_FINISHED -> {
				quote(g, "Le serveur a tout offert au Papillon. Il veille désormais sur vous.", x, cy);
				center(g, "Objectif terminé", x + W / 2, cy + 34, GOLD);
			}
			default -> order(g, x, cy);
		}

		// Widgets are drawn after the panel so the buttons sit on top of it.
		super.m_88315_(g, mx, my, pt);

		/* The item tooltip on top of everything else. */
		int sx = x + 14;
		int sy = y + 42;
		if (view.state() != QuestNetwork.STATE_LOCKED && view.state() != QuestNetwork.STATE_FINISHED
		                       && mx >= sx && mx < sx + 38 && my >= sy && my < sy + 38) {
			// The tooltip is drawn last so it covers the buttons and the text.
			g.m_280153_(f_96547_, icon, mx, my);
		}
	}

	private void order(GuiGraphics g, int x, int y) {
		/* Slot + icon. */
		int sx = x + 14;
		int sy = y;
		g.m_280509_(sx - 1, sy - 1, sx + 39, sy + 39, 0xFF120A1A);
		g.m_280509_(sx, sy, sx + 38, sy + 38, GOLD);
		g.m_280509_(sx + 1, sy + 1, sx + 37, sy + 37, 0xFF8A5E14);
		g.m_280024_(sx + 2, sy + 2, sx + 36, sy + 36, 0xFF4A2563, 0xFF1B0F26);
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(sx + 3, sy + 3, 0);
		g.m_280168_().m_85841_(2f, 2f, 1f);
		g.m_280480_(icon, 0, 0);
		g.m_280168_().m_85849_();

		int tx = sx + 48;
		g.m_280056_(f_96547_, "Commande " + view.index() + "/" + view.total(), tx, y + 1, MUTED, true);
		String title = LegacyText.parse(view.title()).getString();
		// The wrap width is 240 - 62 - 10 = 168 px, since tx is 62 px in from the panel; at most
		// two lines are shown.
		List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(title), W - (tx - x) - 10);
		for (int i = 0; i < Math.min(2, lines.size()); i++) {
			g.m_280649_(f_96547_, lines.get(i), tx, y + 13 + i * 10, TEXT, true);
		}

		if (view.state() == QuestNetwork.STATE_ACCEPTED) {
			/* Delivery progress. */
			int gx = tx;
			int gy = y + 34;
			int gw = W - (tx - x) - 12;
			g.m_280509_(gx, gy, gx + gw, gy + 5, 0xFF0E0715);
			// Multiplies before dividing to keep precision; the bar is 166 px wide, so 30 of 120
			// fills 166 * 30 / 120 = 41 px, and progress is capped at required.
			int fw = view.required() > 0 ? gw * Math.min(view.progress(), view.required()) / view.required() : 0;
			if (fw > 0) g.m_280024_(gx, gy, gx + fw, gy + 5, 0xFFC63FF0, 0xFF6A1696);
			g.m_280056_(f_96547_, view.progress() + "/" + view.required() + " livrés",
				gx, gy + 8, GOLD, true);
			quote(g, "Rapporte-moi tout cela, et le Papillon viendra.", x, y + 58);
		} else {
			quote(g, "Le Papillon a faim de ce monde. Acceptes-tu de le nourrir ?", x, y + 48);
		}
	}

	/** Draws a Papillon line centered, in italic between guillemets. */
	private void quote(GuiGraphics g, String s, int x, int y) {
		List<FormattedCharSequence> lines = f_96547_.m_92923_(
			Component.m_237113_("« " + s + " »").m_130938_(st -> st.m_131155_(true)), W - 24);
		for (int i = 0; i < lines.size(); i++) {
			// Each wrapped line is centred on its own inside the panel width.
			g.m_280649_(f_96547_, lines.get(i), x + (W - f_96547_.m_92724_(lines.get(i))) / 2, y + i * 10, TEXT, true);
		}
	}

	private void center(GuiGraphics g, String s, int cx, int y, int colour) {
		g.m_280056_(f_96547_, s, cx - f_96547_.m_92895_(s) / 2, y, colour, true);
	}

	/** Draws the layered panel border and background. */
	private static void panel(GuiGraphics g, int x, int y) {
		// Two overlapping dark rectangles leave each one-pixel corner empty, which gives a
		// clipped-corner border.
		g.m_280509_(x + 1, y, x + W - 1, y + H, 0xFF120A1A);
		g.m_280509_(x, y + 1, x + W, y + H - 1, 0xFF120A1A);
		g.m_280509_(x + 1, y + 1, x + W - 1, y + H - 1, GOLD);
		g.m_280509_(x + 2, y + 2, x + W - 2, y + H - 2, 0xFF8A5E14);
		g.m_280024_(x + 3, y + 3, x + W - 3, y + H - 3, 0xF8382050, 0xF81E1029);
		// A faint divider line under the heading area.
		g.m_280509_(x + 20, y + 36, x + W - 20, y + 37, 0x60F2C14E);
	}

	/**
	 * Only 1 to 5 get numerals; anything else falls back to digits, so 6 shows as "6".
	 */
	private static String roman(int n) {
		return switch (n) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(n);
		};
	}
}
