/*
 * Keeps one shared server boss bar and a separate client HUD payload in step with the objective's
 * saved state. Each player gets either the HUD or the vanilla bar, never both: players whose
 * client can receive the HUD channel are taken off the bar and sent HudPayload packets, and the
 * rest stay on the bar. update has two paths. In quest mode it sends each HUD player the quest HUD
 * only when it differs from that player's last payload. Otherwise it refreshes the bar and sends
 * one shared payload to every HUD player, but only when that payload has changed. All state is
 * static and unsynchronised, so every entry point must run on the same server thread.
 */
package com.evbeno.servergoal.bossbar;

import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.net.HudPayload;
import com.evbeno.servergoal.net.OrderNetwork;
import com.evbeno.servergoal.net.ServerPlayNetworking;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderEngine;
import com.evbeno.servergoal.quest.QuestEngine;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.LegacyText;
import com.evbeno.servergoal.util.NumberFormatter;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/**
 * Owns the server-wide objective boss bar.
 *
 * <p>Visibility is per-player and persisted in {@link GoalSavedData}. When the countdown to
 * the next season is active, the bar switches to its own config-driven title and colour.
 */
public final class GoalBossBarManager {

    /**
     * Built lazily by bar() and dropped by reset(); onPlayerLeave reads the field directly so it
     * does not create a bar.
     */
    private static ServerBossEvent bar;
    /**
     * Players currently shown the custom HUD instead of the boss bar; each must also have been
     * removed from the bar.
     */
    private static final Set<UUID> hudPlayers = new HashSet<>();
    /**
     * Players whose HUD channel became ready, waiting for flushHudSwitches to re-apply their saved
     * visibility.
     */
    private static final Set<UUID> pendingHud = new HashSet<>();
    /**
     * Last shared payload sent outside quest mode; starts as HIDDEN so the first real payload
     * always differs and is sent.
     */
    private static HudPayload lastHud = HudPayload.HIDDEN;
    /* Per-player last sent payload, used in quest mode. */
    private static final Map<UUID, HudPayload> lastPersonal = new HashMap<>();

    private GoalBossBarManager() {
    }

    /**
     * Colour and overlay come from config only when the bar is created, and progress starts at 0;
     * updateBar re-applies them on every refresh anyway.
     */
    public static ServerBossEvent bar() {
        if (bar == null) {
            ServerGoalConfig cfg = ServerGoalConfig.get();
            bar = new ServerBossEvent(Component.m_237113_(cfg.objectiveName),
                parseColor(cfg.bossBarColor), parseOverlay(cfg.bossBarOverlay));
            bar.m_142711_(0f);
        }
        return bar;
    }

    /**
     * Empties the old bar before dropping it, so the next bar() call builds a fresh one from the
     * current config. pendingHud is left as it is.
     */
    public static void reset() {
        if (bar != null) {
            bar.m_7706_();
        }
        bar = null;
        hudPlayers.clear();
        lastPersonal.clear();
        lastHud = HudPayload.HIDDEN;
    }

    /** Refreshes the bar/HUD from current state. */
    public static void update(MinecraftServer server) {
        if (QuestEngine.enabled()) {
            /* Send the quest HUD to each player whose last payload differs. */
            if (hudPlayers.isEmpty()) {
                // In quest mode the boss bar is never refreshed, and with no HUD players there is
                // nothing to send.
                return;
            }
            HudPayload hud = QuestEngine.hud(server);
            for (UUID id : hudPlayers) {
                // A player with no stored payload gets null here, which never equals hud, so they
                // always receive it.
                if (hud.equals(lastPersonal.get(id))) {
                    continue;
                }
                ServerPlayer p = server.m_6846_().m_11259_(id);
                if (p == null) {
                    continue;
                }
                // The payload is recorded only for online players, so a player who is missing now
                // is still due a send later.
                lastPersonal.put(id, hud);
                sendHud(p, hud);
            }
            return;
        }
        updateBar(server);

        HudPayload hud = computeHud(server);
        if (hud.equals(lastHud)) {
            return;
        }
        // Cached before sending, so players offline at this moment miss it; showFor sends them a
        // fresh payload when they are shown again.
        lastHud = hud;
        for (UUID id : hudPlayers) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null) {
                sendHud(p, hud);
            }
        }
    }

    /** Snapshot of the objective current state for the client HUD. */
    public static HudPayload computeHud(MinecraftServer server) {
        ServerGoalConfig cfg = ServerGoalConfig.get();
        GoalSavedData data = GoalSavedData.get(server);
        int total = OrderEngine.total();

        // The countdown lock takes priority over any order. The order fields are left empty, and
        // the HUD carries the formatted remaining time and the elapsed fraction.
        if (SeasonClock.locked(data)) {
            return new HudPayload(true, HudPayload.MODE_COUNTDOWN, cfg.objectiveName,
                data.getOrderIndex(), total, "", "", 0, 0, "",
                SeasonClock.format(SeasonClock.remainingMs(data)), SeasonClock.elapsedFraction(data));
        }
        Order order = OrderEngine.current(data);
        if (order == null) {
            // Reported as index total of total with progress 1/1 and fraction 1, so the client
            // shows the campaign as complete.
            return new HudPayload(true, HudPayload.MODE_FINISHED, cfg.objectiveName,
                total, total, "", "", 1, 1, "", "", 1f);
        }
        int required = OrderEngine.required(order);
        // Clamped so over-delivery never shows past full; for example, progress 150 with 100
        // required shows 100/100.
        int progress = Math.min(data.getOrderProgress(), required);
        // The item id is sent only for item requirements; any other kind of requirement sends an
        // empty string.
        String item = (order.req != null && order.req.isItem()) ? order.req.item : "";
        return new HudPayload(true, HudPayload.MODE_ORDER, cfg.objectiveName,
            data.getOrderIndex(), total, order.title, item, progress, required,
            NumberFormatter.format(order.points, cfg.abbreviateNumbers), "", 0f);
    }

    private static void sendHud(ServerPlayer player, HudPayload hud) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        hud.write(buf);
        ServerPlayNetworking.send(player, OrderNetwork.HUD, buf);
    }

    private static void updateBar(MinecraftServer server) {
        ServerGoalConfig cfg = ServerGoalConfig.get();
        GoalSavedData data = GoalSavedData.get(server);
        Order order = OrderEngine.current(data);

        ServerBossEvent b = bar();
        // The overlay is re-read from config on every refresh, so a changed config applies without
        // a reset.
        b.m_5648_(parseOverlay(cfg.bossBarOverlay));

        // Countdown mode: display the time left before the lock lifts
        if (SeasonClock.locked(data)) {
            b.m_6451_(parseColor(cfg.countdownBossBarColor));
            b.m_142711_(SeasonClock.elapsedFraction(data));
            String titleRaw = cfg.countdownTitleFormat
                .replace("{name}", cfg.objectiveName)
                .replace("{time}", SeasonClock.format(SeasonClock.remainingMs(data)));
            b.m_6456_(LegacyText.parse(titleRaw));
            return;
        }

        b.m_6451_(parseColor(cfg.bossBarColor));

        if (order == null) {
            b.m_142711_(1.0f);
            b.m_6456_(LegacyText.parse("&d&l" + cfg.objectiveName + " &f: campagne terminée !"));
            return;
        }

        int required  = OrderEngine.required(order);
        int progress  = Math.min(data.getOrderProgress(), required);
        // Gives the bar fraction; 30 of 120 gives 0.25, and when 0 are required it gives 0 instead
        // of dividing by zero.
        b.m_142711_(required > 0 ? (float) progress / required : 0f);
        b.m_6456_(buildTitle(cfg, data, order, progress, required));
    }

    /** Builds the boss-bar title from the configurable format string. */
    public static Component buildTitle(ServerGoalConfig cfg, GoalSavedData data, Order order,
                                       int progress, int required) {
        // Placeholders are replaced one after another, so text inserted for {name} or {title} is
        // scanned again by the later replacements. Any placeholder missing from the format is
        // simply left out of the title.
        String s = cfg.bossBarTitleFormat
            .replace("{name}", cfg.objectiveName)
            .replace("{index}", String.valueOf(data.getOrderIndex()))
            .replace("{total}", String.valueOf(OrderEngine.total()))
            .replace("{title}", order.title)
            .replace("{progress}", String.valueOf(progress))
            .replace("{required}", String.valueOf(required))
            .replace("{percent}", NumberFormatter.percent(progress, required))
            .replace("{points}", NumberFormatter.format(order.points, cfg.abbreviateNumbers));
        return LegacyText.parse(s);
    }

    /* ---- Per-player visibility ----------------------------------------------------------- */

    public static void showFor(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // With no server or a client that cannot receive the HUD channel, the player gets the
        // vanilla bar, but only outside quest mode; in quest mode they see neither.
        if (server == null || !ServerPlayNetworking.canSend(player, OrderNetwork.HUD)) {
            /* No HUD channel: fall back to the vanilla boss bar. */
            if (!QuestEngine.enabled()) {
                bar().m_6543_(player);
            }
            return;
        }
        // Takes HUD clients off the shared bar so they don't see the objective twice.
        bar().m_6539_(player);
        hudPlayers.add(player.m_20148_());
        // Quest mode builds this player's own payload, while update uses the server-wide
        // QuestEngine.hud(server) overload.
        HudPayload hud = QuestEngine.enabled() ? QuestEngine.hud(player) : computeHud(server);
        lastPersonal.put(player.m_20148_(), hud);
        sendHud(player, hud);
    }

    public static void hideFor(ServerPlayer player) {
        bar().m_6539_(player);
        lastPersonal.remove(player.m_20148_());
        // HIDDEN is sent only to players who were actually on the HUD, which avoids a packet to
        // clients that never got one.
        if (hudPlayers.remove(player.m_20148_())) {
            sendHud(player, HudPayload.HIDDEN);
        }
    }

    /**
     * Queues a player whose HUD channel has just become available; handled later by
     * {@link #flushHudSwitches}.
     */
    public static void queueHudSwitch(UUID id) {
        pendingHud.add(id);
    }

    /** Sends the HUD to the queued players that are still online, then clears the queue. */
    public static void flushHudSwitches(MinecraftServer server) {
        if (pendingHud.isEmpty()) {
            return;
        }
        // Players who went offline before the flush are dropped from the queue without any action.
        for (UUID id : pendingHud) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null) {
                onHudChannelReady(p);
            }
        }
        pendingHud.clear();
    }

    /** Called for a queued player once the HUD channel is ready. */
    private static void onHudChannelReady(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // Already-shown players are skipped so a repeated queue entry doesn't send the HUD twice.
        if (server == null || hudPlayers.contains(player.m_20148_())) {
            return;
        }
        GoalSavedData data = GoalSavedData.get(server);
        // Re-applies the persisted visibility; showFor now finds the channel sendable and switches
        // the player from the bar to the HUD.
        if (data.isBossBarVisibleFor(player.m_20148_(), ServerGoalConfig.get().objectiveBarVisibleByDefault)) {
            showFor(player);
        }
    }

    /** Called when a player joins the server. */
    public static void onPlayerJoin(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        GoalSavedData data = GoalSavedData.get(server);
        boolean visible = data.isBossBarVisibleFor(player.m_20148_(),
            ServerGoalConfig.get().objectiveBarVisibleByDefault);
        if (visible) {
            showFor(player);
        }
    }

    /** Called when a player leaves. */
    public static void onPlayerLeave(ServerPlayer player) {
        // Uses the field, not bar(), so leaving never creates a bar that does not exist yet.
        if (bar != null) {
            bar.m_6539_(player);
        }
        hudPlayers.remove(player.m_20148_());
        lastPersonal.remove(player.m_20148_());
    }

    /* ---- Enum parsers (config) ----------------------------------------------------------- */

    public static BossEvent.BossBarColor parseColor(String name) {
        try {
            // Trimmed and upper-cased, so " blue " parses as BLUE; a null name or an unknown value
            // throws, and the catch falls back to YELLOW.
            return BossEvent.BossBarColor.valueOf(name.trim().toUpperCase());
        } catch (Exception e) {
            return BossEvent.BossBarColor.YELLOW;
        }
    }

    public static BossEvent.BossBarOverlay parseOverlay(String name) {
        try {
            return BossEvent.BossBarOverlay.valueOf(name.trim().toUpperCase());
        } catch (Exception e) {
            // The same parsing rules as parseColor apply, with NOTCHED_10 as the fallback for a
            // null or unknown name.
            return BossEvent.BossBarOverlay.NOTCHED_10;
        }
    }
}
