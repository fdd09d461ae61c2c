/*
 * Hooks the mod into the server lifecycle through Forge event-bus listeners. On start it loads
 * config and resets the boss bar and generation-rate trackers; once the server has started it logs
 * validation results for the quest line and the order catalogue; on stop it clears those trackers
 * and the show scheduler. Each end-of-tick event increments a shared counter whose modulo gates
 * slower work (season clock, boss bar with milestones, leaderboard). The static current server is
 * set on starting and cleared on stopped, so server() is null outside a session.
 */
package com.evbeno.servergoal.event;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.block.DeskRetirement;
import com.evbeno.servergoal.bossbar.GoalBossBarManager;
import com.evbeno.servergoal.command.QuestCommand;
import com.evbeno.servergoal.command.ServerGoalCommand;
import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GenerationRateTracker;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.effect.ShowScheduler;
import com.evbeno.servergoal.leaderboard.LeaderboardManager;
import com.evbeno.servergoal.milestone.MilestoneEngine;
import com.evbeno.servergoal.net.Channel;
import com.evbeno.servergoal.order.OrderEngine;
import com.evbeno.servergoal.quest.QuestEngine;
import com.evbeno.servergoal.season.SeasonClock;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Registration et cycle de vie du serveur. Tout passe par le bus FORGE.
 */
public final class ServerGoalEvents {

    private ServerGoalEvents() {
    }

    /**
     * Counts END-phase server ticks since the last ServerStarting; it is static, so it is reset
     * explicitly on each start and every interval check in onServerTick is a modulo of it.
     */
    private static int tickCounter = 0;

    /** Serveur courant, null hors session. */
    @Nullable
    private static MinecraftServer current;

    @Nullable
    public static MinecraftServer server() {
        // Non-null only between onServerStarting and onServerStopped.
        return current;
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener((ServerStartingEvent e) -> onServerStarting(e.getServer()));
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) -> onServerStarted(e.getServer()));
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> onServerStopped(e.getServer()));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            // Only the END phase is handled, so the tick work runs once per tick rather than on
            // both START and END.
            if (e.phase == TickEvent.Phase.END) {
                onServerTick(e.getServer());
            }
        });
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> {
            // Both command trees are added to the dispatcher that the event supplies; only
            // ServerGoalCommand receives the build context.
            ServerGoalCommand.register(e.getDispatcher(), e.getBuildContext());
            QuestCommand.register(e.getDispatcher());
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer player) {
                // The login bookkeeping runs before the HUD switch is queued; the queued switch is
                // applied later, by flushHudSwitches in onServerTick.
                onPlayerLogin(player);
                // Client equipe du canal du mod : bascule HUD differee.
                if (Channel.present(player)) {
                    GoalBossBarManager.queueHudSwitch(player.m_20148_());
                }
            }
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer player) {
                // Logout only notifies the boss bar manager; the stored name and the quest state
                // are left untouched.
                GoalBossBarManager.onPlayerLeave(player);
            }
        });
    }

    // ---- handlers ------------------------------------------------------

    private static void onServerStarting(MinecraftServer server) {
        // Assigned before the config load and resets, so server() is already non-null while they
        // run.
        current = server;
        ServerGoalConfig.load();
        GoalBossBarManager.reset();
        GenerationRateTracker.reset();
        // Restarts the interval schedule from zero each session, so for example the season clock
        // first runs at tick 20 of the new session.
        tickCounter = 0;
    }

    private static void onServerStarted(MinecraftServer server) {
        // Quest validation runs only when the quest engine is enabled; problems are only logged
        // and startup continues.
        if (QuestEngine.enabled()) {
            List<String> quest = QuestEngine.validate();
            if (quest.isEmpty()) {
                ServerGoal.LOGGER.info("[ServerGoal] Season questline valid: {} orders.",
                        QuestEngine.total());
            } else {
                ServerGoal.LOGGER.warn("[ServerGoal] {} season questline order(s) cannot be filled:",
                        quest.size());
                for (String p : quest) ServerGoal.LOGGER.warn("[ServerGoal]   - {}", p);
            }
        }
        // The order catalogue is validated on every start; the early return keeps the fix hint for
        // the failure case only.
        List<String> problems = OrderEngine.validate();
        if (problems.isEmpty()) {
            ServerGoal.LOGGER.info("[ServerGoal] Catalogue valide : {} commandes livrables.",
                    OrderEngine.total());
            return;
        }
        ServerGoal.LOGGER.warn("[ServerGoal] {} probleme(s) dans le catalogue de commandes :",
                problems.size());
        for (String p : problems) ServerGoal.LOGGER.warn("[ServerGoal]   - {}", p);
        ServerGoal.LOGGER.warn("[ServerGoal] Corrige-les dans config/servergoal.json, puis /objectif campagne recharger.");
    }

    private static void onServerStopped(MinecraftServer server) {
        // Mirrors onServerStarting; the show scheduler is cleared only here, and current is nulled
        // last.
        GoalBossBarManager.reset();
        GenerationRateTracker.reset();
        ShowScheduler.clear();
        current = null;
    }

    private static void onServerTick(MinecraftServer server) {
        // Incremented before any modulo check, so the first tick counts as 1, not 0.
        tickCounter++;
        // The config is read on every tick, so a reload takes effect on the next tick without any
        // extra wiring.
        ServerGoalConfig cfg = ServerGoalConfig.get();

        // Taux de generation : echantillonne a chaque tick.
        GenerationRateTracker.tick(cfg.generationWindowTicks);

        // Spectacles programmes : avancent a chaque tick.
        ShowScheduler.tick();

        // Switchs HUD differes, vides avant la mise a jour du bandeau.
        GoalBossBarManager.flushHudSwitches(server);

        // Calendrier de saison — verifie une fois par seconde.
        if (tickCounter % 20 == 0) {
            // Every 20 ticks, which is one second at the standard 20 ticks per second.
            SeasonClock.tick(server);
        }

        // Bandeau + paliers.
        int bossInterval = Math.max(1, cfg.bossBarUpdateIntervalTicks);
        // Math.max(1, …) above avoids a modulo by zero when the configured interval is 0 or
        // negative; such a value means every tick. With 40, the bar updates at ticks 40, 80 and so
        // on.
        if (tickCounter % bossInterval == 0) {
            GoalBossBarManager.update(server);
            // Runs right after the bar update, in the same tick.
            MilestoneEngine.check(server);
        }

        // Classement.
        int lbInterval = Math.max(1, cfg.leaderboardUpdateIntervalTicks);
        if (tickCounter % lbInterval == 0) {
            // Uses the same guard; for example, an interval of 100 refreshes about every 5
            // seconds.
            LeaderboardManager.refresh(server);
        }
    }

    private static void onPlayerLogin(ServerPlayer player) {
        // Memorise le nom du joueur.
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Records the current profile name under the player's m_20148_() value at each login;
            // this is skipped when m_20194_() returns null.
            GoalSavedData.get(server).putName(player.m_20148_(), player.m_36316_().getName());
        }
        GoalBossBarManager.onPlayerJoin(player);
        QuestEngine.onLogin(player);
        // Purge au login, seulement quand la retraite du bureau est active.
        if (DeskRetirement.active()) {
            // The sweep runs at login only while DeskRetirement.active() is true.
            DeskRetirement.sweep(player);
        }
    }

}
