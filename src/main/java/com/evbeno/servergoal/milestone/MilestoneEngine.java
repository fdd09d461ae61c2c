/*
 * Compares the global score in GoalSavedData with the configured milestones and runs each reached
 * milestone's rewards once. check walks the milestones by ascending threshold, calls fire for each
 * one that is reached and not yet triggered, then marks it. fire broadcasts a message, runs
 * commands from the server's command source and gives items to online players, with placeholders
 * filled by applyPlaceholders.
 */
package com.evbeno.servergoal.milestone;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.config.Milestone;
import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.util.ItemUtil;
import com.evbeno.servergoal.util.LegacyText;
import com.evbeno.servergoal.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Verifie la progression globale contre les paliers de la config et
 * declenche leurs recompenses une seule fois chacun.
 */
public final class MilestoneEngine {

    private MilestoneEngine() {}

    /** Declenche les paliers atteints et pas encore declenches. */
    public static void check(MinecraftServer server) {
        ServerGoalConfig cfg = ServerGoalConfig.get();
        // A missing or empty list leaves nothing to check.
        if (cfg.milestones == null || cfg.milestones.isEmpty()) return;

        GoalSavedData data = GoalSavedData.get(server);
        long score = data.getGlobalScore();

        // Parcours par seuil croissant.
        List<Milestone> sorted = new ArrayList<>(cfg.milestones);
        // Sorting a copy keeps the config order intact and fires several milestones crossed at
        // once from lowest to highest; with thresholds 500 and 100 and a score of 600, 100 fires
        // first.
        sorted.sort(Comparator.comparingLong(m -> m.threshold));

        for (Milestone m : sorted) {
            if (score >= m.threshold && !data.isTriggered(m.id)) {
                fire(server, m, score);
                // Marked after fire returns; failing commands are caught inside fire, so a
                // milestone with a failing command is still marked.
                data.markTriggered(m.id);
            }
        }
    }

    /** Declenche la recompense d'un palier, que son seuil soit atteint ou non. */
    public static void fire(MinecraftServer server, Milestone m, long score) {
        ServerGoalConfig cfg = ServerGoalConfig.get();

        // 1) Message global.
        if (m.broadcast && m.message != null && !m.message.isBlank()) {
            // Placeholders are replaced before the colour codes are parsed.
            Component c = LegacyText.parse(applyPlaceholders(m.message, m, score, cfg));
            server.m_6846_().m_240416_(c, false);
        }

        // 2) Commandes, executees par le serveur.
        if (m.commands != null) {
            // One command source is built before the loop and reused for every command.
            CommandSourceStack src = server.m_129893_().m_81324_();
            for (String cmd : m.commands) {
                if (cmd == null || cmd.isBlank()) continue;
                String real = applyPlaceholders(cmd, m, score, cfg).trim();
                // A leading slash is stripped, so "/say hi" and "say hi" run the same command.
                if (real.startsWith("/")) real = real.substring(1);
                try {
                    server.m_129892_().m_230957_(src, real);
                } catch (Exception e) {
                    // A failing command is logged and the loop carries on with the next one.
                    ServerGoal.LOGGER.error("[ServerGoal] Commande du palier {} en echec : {}", m.id, real, e);
                }
            }
        }

        // 3) Items donnes a tous.
        if (m.giveToAll && m.items != null && !m.items.isEmpty()) {
            // Each item string is parsed again for every player, and an empty result is skipped.
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                for (String snbt : m.items) {
                    ItemStack stack = ItemUtil.fromSnbt(snbt);
                    if (!stack.m_41619_()) {
                        ItemUtil.give(p, stack.m_41777_());
                    }
                }
            }
        }

        ServerGoal.LOGGER.info("[ServerGoal] Palier franchi : {} (seuil {})", m.id, m.threshold);
    }

    private static String applyPlaceholders(String s, Milestone m, long score, ServerGoalConfig cfg) {
        // Each key ends with its brace, so "{score}" does not touch "{scoreRaw}"; with a score of
        // 1500, "{scoreRaw}" gives 1500 whatever the abbreviation setting, while "{score}" follows
        // it.
        return s.replace("{id}", m.id)
                .replace("{threshold}", NumberFormatter.format(m.threshold, cfg.abbreviateNumbers))
                .replace("{thresholdRaw}", String.valueOf(m.threshold))
                .replace("{score}", NumberFormatter.format(score, cfg.abbreviateNumbers))
                .replace("{scoreRaw}", String.valueOf(score))
                .replace("{target}", NumberFormatter.format(cfg.campaignTotalPoints(), cfg.abbreviateNumbers))
                .replace("{name}", cfg.objectiveName);
    }
}
