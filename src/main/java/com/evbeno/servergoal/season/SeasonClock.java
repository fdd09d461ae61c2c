/*
 * Counts down to a season start stored in GoalSavedData as an epoch-millisecond timestamp, where
 * zero or less means nothing is scheduled. start, cancel and openNow set or clear that timestamp.
 * tick reads it, posts a chat line each time a CHAT_STEPS threshold is crossed, and shows the last
 * ten seconds on screen with a sound. At zero it clears the timestamp and runs the opening
 * announcement and effects. Two static fields that are not saved remember what was already shown,
 * so after a restart the current threshold is announced again. parseDuration and format convert
 * between text and milliseconds.
 */
package com.evbeno.servergoal.season;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.effect.OrderEffects;
import com.evbeno.servergoal.util.LegacyText;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * The programmed opening. A season opens at a future timestamp; until then
 * a countdown is announced in chat and, for the last seconds, on screen.
 */
public final class SeasonClock {
    private SeasonClock() {}

    /** Thresholds, in seconds remaining, at which we say something. */
    private static final long[] CHAT_STEPS = {
            7 * 86400, 3 * 86400, 86400, 43200, 21600, 10800, 3600, 1800, 600, 300, 60
    };

    /**
     * Smallest threshold announced so far. Long.MAX_VALUE means none, so the next threshold
     * reached gets announced.
     */
    private static long lastAnnounced = Long.MAX_VALUE;
    /**
     * Last second shown on screen, or -1 if none has been shown.
     */
    private static int lastFinalSecond = -1;
    /**
     * Whitespace is already stripped by parseDuration, so in practice this matches digits followed
     * directly by letters.
     */
    private static final Pattern DURATION = Pattern.compile("(\\d+)\\s*([a-zA-Z]+)");

    public static boolean locked(GoalSavedData data) {
        return remainingMs(data) > 0L;
    }

    public static long remainingMs(GoalSavedData data) {
        long at = data.getSeasonStartAt();
        if (at <= 0) return 0L;
        // A start time in the past clamps to 0 rather than going negative.
        return Math.max(0L, at - System.currentTimeMillis());
    }

    public static long remainingSeconds(GoalSavedData data) {
        // Rounds up. 1 ms gives 1 s and 1001 ms gives 2 s, so this reaches 0 only when remainingMs
        // is 0.
        return (remainingMs(data) + 999L) / 1000L;
    }

    /** 0.0 when the countdown starts, 1.0 once it has run out. */
    public static float elapsedFraction(GoalSavedData data) {
        long from = data.getCountdownFrom();
        long at = data.getSeasonStartAt();
        // A missing or inverted window reports the countdown as fully elapsed.
        if (at <= 0 || from <= 0 || at <= from) return 1.0F;
        long total = at - from;
        // Example: with from=1000, at=11000 and now=6000, done is 5000 and the result is 0.5.
        long done = Math.min(total, Math.max(0L, System.currentTimeMillis() - from));
        return (float) done / total;
    }

    public static void start(MinecraftServer server, GoalSavedData data, long durationMs) {
        // A negative duration clamps to now, so the next tick opens the season.
        data.setSeasonStart(System.currentTimeMillis() + Math.max(0L, durationMs));
        // Thresholds already passed at start are not announced.
        long seconds = Math.max(0L, durationMs) / 1000L;
        // Example: for 2 h (7200 s) the step is 10800, so the 3 h line is skipped and the first
        // chat line comes at 3600 s. Above 7 days the step is -1, and the 7-day step will still be
        // announced.
        long crossed = tightestStep(seconds);
        lastAnnounced = crossed > 0 ? crossed : Long.MAX_VALUE;
        lastFinalSecond = -1;
        ServerGoal.LOGGER.info("[ServerGoal] Ouverture de la saison programmee dans {}.", format(durationMs));
    }

    /** Fires the opening ceremony immediately and clears any countdown. */
    public static void openNow(MinecraftServer server, GoalSavedData data) {
        // The timestamp is cleared first so that tick cannot run a second opening.
        data.clearSeasonStart();
        lastAnnounced = Long.MAX_VALUE;
        lastFinalSecond = -1;
        announceOpening(server, data);
    }

    public static void cancel(GoalSavedData data) {
        data.clearSeasonStart();
        lastAnnounced = Long.MAX_VALUE;
        lastFinalSecond = -1;
    }

    /** Advances the countdown and opens the season once it has run out. */
    public static void tick(MinecraftServer server) {
        GoalSavedData data = GoalSavedData.get(server);
        if (data.getSeasonStartAt() <= 0) return;

        long left = remainingSeconds(data);
        if (left <= 0) {
            // The timestamp is cleared before announcing, so the opening runs once.
            data.clearSeasonStart();
            announceOpening(server, data);
            return;
        }

        // Chat countdown, one step per threshold crossed.
        long step = tightestStep(left);
        // Example: with 3601 s left the step is 10800, and at 3600 s it drops to 3600, which
        // triggers "01:00:00".
        if (step > 0 && step < lastAnnounced) {
            lastAnnounced = step;
            broadcast(server, "&fLa saison ouvre dans &e" + format(left * 1000L) + "&f.");
        }

        // Big number in the middle of the screen for the last ten seconds.
        if (left <= 10 && left != lastFinalSecond) {
            // This fires once for each second from 10 down to 1. The cast is safe because left is
            // at most 10.
            lastFinalSecond = (int) left;
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                // Fade-in 0, stay 25, fade-out 5 ticks. That is longer than one second, so each
                // number is replaced before it fades.
                p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(0, 25, 5));
                p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(LegacyText.parse("&e&l" + left)));
                p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(LegacyText.parse("&fOuverture de la Collecte")));
                // The pitch rises to 1.6 for the last three seconds.
                p.m_6330_(SoundEvents.f_12216_.m_203334_(), SoundSource.MASTER, 0.8F, left <= 3 ? 1.6F : 1.0F);
            }
        }
    }

    /**
     * Returns the smallest step that is at least remainingSeconds, or -1 above 7 days. Because
     * CHAT_STEPS is in descending order, the last match is the smallest.
     */
    private static long tightestStep(long remainingSeconds) {
        long found = -1L;
        for (long step : CHAT_STEPS) {
            if (remainingSeconds <= step) found = step;
        }
        return found;
    }

    private static void announceOpening(MinecraftServer server, GoalSavedData data) {
        ServerGoal.LOGGER.info("[ServerGoal] La collecte est ouverte.");
        broadcast(server, "&7La &ecollecte &7est ouverte.");
        broadcast(server, "&7Les livraisons au Comptoir sont accept\u00e9es. Bonne collecte.");

        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(LegacyText.parse("&a&lC'EST PARTI")));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(LegacyText.parse("&fLa Grande Collecte est ouverte")));
        }

        // Passes the desk's level and position to the opening effects.
        OrderEffects.seasonOpened(server, data.getDeskLevel(server), data.getDeskPos());
    }

    private static void broadcast(MinecraftServer server, String legacy) {
        server.m_6846_().m_240416_(LegacyText.info(legacy), false);
    }

    // -------------------------------------------------------------- //
    // Duration grammar
    // -------------------------------------------------------------- //

    /**
     * Accepts "N", "Nm", "Nmin", "Ns", "Nsec", "Nh", "Nd", "N j", "2h30m15s".
     * Bare numbers mean minutes. Returns milliseconds, or -1 if unreadable.
     */
    public static long parseDuration(String raw) {
        if (raw == null) return -1;
        // Only plain spaces are removed, which lets "N j" parse. Lowercasing lets "2H" parse as
        // well.
        String s = raw.trim().toLowerCase(Locale.ROOT).replace(" ", "");
        if (s.isEmpty()) return -1;

        // Example: "30" gives 1,800,000 ms.
        if (s.matches("\\d+")) return Long.parseLong(s) * 60_000L;

        Matcher m = DURATION.matcher(s);
        long total = 0;
        int consumed = 0;
        // find() skips text that does not match, so consumed counts the matched characters. Any
        // leftover text, such as in "h2", makes the result -1. Example: "2h30m15s" gives 7,200,000
        // + 1,800,000 + 15,000 = 9,015,000.
        while (m.find()) {
            long value = Long.parseLong(m.group(1));
            long unit = switch (m.group(2)) {
                case "j", "d" -> 86_400_000L;
                case "h" -> 3_600_000L;
                case "m", "min" -> 60_000L;
                case "s", "sec" -> 1000L;
                default -> -1L;
            };
            if (unit < 0) return -1;
            total += value * unit;
            consumed += m.group(0).length();
        }
        // A total of zero is rejected, so "0m" returns -1.
        return consumed == s.length() && total > 0 ? total : -1;
    }

    public static String format(long ms) {
        // Truncates to whole seconds. Examples: 90,061,000 ms gives "1 j 01:01:01", 65,000 ms
        // gives "01:05", and 59,000 ms gives "59 s".
        long total = Math.max(0L, ms) / 1000L;
        long days = total / 86400L;
        long hours = (total % 86400L) / 3600L;
        long minutes = (total % 3600L) / 60L;
        long seconds = total % 60L;
        if (days > 0) return String.format("%d j %02d:%02d:%02d", days, hours, minutes, seconds);
        if (hours > 0) return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        if (minutes > 0) return String.format("%02d:%02d", minutes, seconds);
        return seconds + " s";
    }

    /**
     * Builds the chat message shown while the season is still locked, including the time left.
     */
    public static Component refusal(GoalSavedData data) {
        return LegacyText.info("&7La saison n'est pas encore ouverte. Encore &e"
                + format(remainingMs(data)) + "&7.");
    }
}
