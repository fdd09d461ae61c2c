/*
 * Runs one server-wide questline in which every player works on a single shared QuestData.Team
 * record stored under SHARED_KEY. Orders come from the config, falling back to QuestCatalog
 * defaults, and team.index is a 1-based pointer into that list that passes total() once the last
 * order is done. A player must accept the current order before deliver pulls matching items from
 * their inventory, pays points through GoalSavedData and, once the quota is met, starts the
 * ritual, advances the index and pays act and finale rewards to online contributors. onLogin
 * grants rewards earned while a player was offline, hud builds the view every player sees, and
 * every quest action returns early while SeasonClock reports the season as locked.
 */
package com.evbeno.servergoal.quest;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.bossbar.GoalBossBarManager;
import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.entity.AdeptEntity;
import com.evbeno.servergoal.entity.RitualEntity;
import com.evbeno.servergoal.net.HudPayload;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderEngine;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.LegacyText;
import com.evbeno.servergoal.util.NumberFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The questline. It is one shared objective: every player on the server
 * deposits items toward the same current order.
 */
public final class QuestEngine {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private QuestEngine() {
    }

    /** The one key every quest operation goes through. */
    public static final String SHARED_KEY = "server";
    /**
     * shared() rewrites the record's name to this whenever it differs, so the {team} placeholder
     * in messages and reward commands always shows this text.
     */
    private static final String SHARED_NAME = "Le serveur";

    /**
     * In the code shown, this flag is checked only by onLogin.
     */
    public static boolean enabled() {
        return ServerGoalConfig.get().questMode;
    }

    public static List<Order> orders() {
        ServerGoalConfig cfg = ServerGoalConfig.get();
        // A null or empty config list is replaced in place by the catalog defaults, so later calls
        // return that same list object.
        if (cfg.questOrders == null || cfg.questOrders.isEmpty()) {
            cfg.questOrders = QuestCatalog.defaults();
        }
        return cfg.questOrders;
    }

    public static int total() {
        return orders().size();
    }

    /** The shared objective's key, the same for every player. */
    public static String teamKey(ServerPlayer player) {
        // The player is ignored, so onlineMembers returns every online player for SHARED_KEY and
        // nobody for any other key.
        return SHARED_KEY;
    }

    // -------------------------------------------------------------------------
    // Team access
    // -------------------------------------------------------------------------

    /** The single shared quest record, always fresh from the data store. */
    public static QuestData.Team shared(MinecraftServer server) {
        QuestData data = QuestData.get(server);
        QuestData.Team team = data.team(SHARED_KEY);
        // The stored name is corrected on every lookup, so a record saved under another name is
        // brought back to SHARED_NAME.
        if (!SHARED_NAME.equals(team.name)) {
            team.name = SHARED_NAME;
            data.m_77762_();
        }
        return team;
    }

    public static QuestData.Team team(ServerPlayer player) {
        QuestData.Team team = shared(player.f_8924_);
        String name = player.m_36316_().getName();
        // The member's current profile name is stored under their UUID, and the map is written
        // only when that name is missing or has changed.
        if (!name.equals(team.members.get(player.m_20148_()))) {
            team.members.put(player.m_20148_(), name);
            QuestData.get(player.f_8924_).m_77762_();
        }
        return team;
    }

    public static boolean finished(QuestData.Team team) {
        // The index runs from 1 to total() while orders remain. With 5 orders, index 6 means
        // finished, while index 0 is neither finished nor has a current order.
        return team.index > total();
    }

    public static @Nullable Order current(QuestData.Team team) {
        List<Order> all = orders();
        // Converts the 1-based index to a list position and returns null outside 1..size.
        return team.index >= 1 && team.index <= all.size() ? all.get(team.index - 1) : null;
    }

    public static int required(Order order) {
        // An amount of 0 or less still counts as 1, so deliver never divides by zero. A null order
        // needs 0.
        return order == null ? 0 : Math.max(1, order.amount());
    }

    public static boolean locked(MinecraftServer server) {
        // The season deadline locks every quest action.
        return SeasonClock.locked(GoalSavedData.get(server));
    }

    // -------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------

    public static void accept(ServerPlayer player) {
        if (locked(player.f_8924_)) {
            return;
        }
        QuestData.Team team = team(player);
        // Accepting again while an order is already accepted does nothing, so the announcement is
        // not repeated.
        if (finished(team) || team.accepted) {
            return;
        }
        team.accepted = true;
        QuestData.get(player.f_8924_).m_77762_();

        // The order is looked up again after accepting so that the message names its item and
        // quota.
        Order o = current(team);
        player.m_213846_(LegacyText.info("&7L'Adepte du Papillon : &f« Que le serveur me "
                + "rapporte &e" + required(o) + " " + OrderEngine.itemDisplayName(o.req)
                + "&f, et le Papillon viendra. »"));
        player.m_6330_(SoundEvents.f_11713_, SoundSource.NEUTRAL, 1f, 1f);
        refreshTeamHud(player.f_8924_, team.key);
    }

    /** Deposits what the player carries; summons the Papillon once the quota is met. */
    public static boolean deliver(ServerPlayer player, AdeptEntity adept) {
        if (locked(player.f_8924_)) {
            return false;
        }
        QuestData data = QuestData.get(player.f_8924_);
        QuestData.Team team = team(player);
        Order o = current(team);
        if (o == null || !team.accepted) {
            return false;
        }

        // If progress already meets the quota, need is not positive: nothing is taken, and the
        // method falls through to completion.
        int need = required(o) - team.progress;
        int taken = need > 0 ? take(player, o.req.item, need) : 0;
        // This fails only when items were needed and none matched. A partial delivery still
        // counts.
        if (taken <= 0 && need > 0) {
            player.m_213846_(LegacyText.info("&7Tu n'as rien de ce que le Papillon attend."));
            return false;
        }

        team.progress += taken;
        // A lifetime tally per player. Its key set decides who may receive the finale reward, and
        // its size fills {count}.
        team.delivered.merge(player.m_20148_(), taken, Integer::sum);

        // Record the player as a contributor to the current act.
        int act = QuestCatalog.actOf(team.index);
        team.actContributors.computeIfAbsent(act, k -> new HashSet<>())
                .add(player.m_20148_());

        int quota = required(o);
        int before = team.orderDelivered.getOrDefault(player.m_20148_(), 0);
        int after = before + taken;
        // This per-order tally gives the player's share on the order and is cleared when the
        // order completes.
        team.orderDelivered.put(player.m_20148_(), after);
        // Points are paid in proportion to the part of the quota this delivery covers, as a
        // difference of two rounded-down totals of the whole order. With 100 points and a quota
        // of 3, deliveries of 1, 1, 1 pay 33, 33, 34, whoever makes them, so the payments always
        // add up to exactly the order's points.
        long due = o.points * team.progress / quota
                - o.points * (team.progress - taken) / quota;
        // Small deliveries can pay nothing. With 1 point and a quota of 3, deliveries of 1, 1, 1
        // pay 0, 0, 1.
        if (due > 0) {
            GoalSavedData.get(player.f_8924_).contribute(player.m_20148_(),
                    player.m_36316_().getName(), due);
        }
        data.m_77762_();

        // A partial delivery returns false after reporting what is still missing. Only a completed
        // order returns true.
        if (team.progress < quota) {
            player.m_213846_(LegacyText.info("&f+" + taken + " &7livrés. Il en manque encore "
                    + "&e" + (quota - team.progress) + " &7au serveur."));
            player.m_6330_(SoundEvents.f_144243_, SoundSource.NEUTRAL, 1f, 1.2f);
            refreshTeamHud(player.f_8924_, team.key);
            return false;
        }

        // Quota met: start the ritual, showing the delivered stack.
        ItemStack asked = ItemStack.f_41583_;
        // If the id cannot be parsed or is not a registered item, the ritual gets the default
        // stack held in asked. The shown count is capped at 64.
        ResourceLocation id = ResourceLocation.m_135820_(o.req.item);
        if (id != null && BuiltInRegistries.f_257033_.m_7804_(id)) {
            asked = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id),
                    Math.min(64, required(o)));
        }
        RitualEntity.start(adept, asked);

        // Keeps the finished order's 1-based number for the announcement before the index moves
        // on.
        int done = team.index;
        team.index++;
        // Each new order must be accepted again, and its progress and per-order shares start from
        // zero.
        team.accepted = false;
        team.progress = 0;
        team.orderDelivered.clear();
        data.m_77762_();

        boolean over = finished(team);
        // An act ends when the next order belongs to another act, or with the questline.
        boolean actDone = over || QuestCatalog.actOf(team.index) != act;
        // No per-order broadcast is sent for the last order, because finish sends the finale
        // message instead.
        if (!over) {
            player.f_8924_.m_6846_().m_240416_(LegacyText.info(
                    "&fCommande &e" + done + "/" + total() + " &fremise au Papillon !"
                            + (actDone ? " &6Acte " + roman(act) + " terminé !" : "")), false);
        }
        if (actDone) {
            // Every online player, not just the finisher.
            for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_()) {
                // rewardAct itself skips players who did not contribute to this act or were
                // already paid for it.
                rewardAct(p, team, act);
            }
        }
        if (over) {
            // Runs after the act rewards, so the last act's reward comes before the finale reward.
            finish(player.f_8924_, team);
        }
        refreshTeamHud(player.f_8924_, team.key);
        return true;
    }

    /**
     * Walks the slots in index order, skipping 36–39, and takes from each matching stack until max
     * is reached. Ids match case-insensitively. With need 10 and stacks of 6 and 8, it takes 6 and
     * then 4, leaving 4 in the second stack.
     */
    private static int take(ServerPlayer player, String item, int max) {
        Inventory inv = player.m_150109_();
        int taken = 0;
        for (int i = 0; i < inv.m_6643_() && taken < max; i++) {
            if (i >= 36 && i < 40) {
                continue; // armor slots
            }
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_());
            if (id.toString().equalsIgnoreCase(item)) {
                int n = Math.min(s.m_41613_(), max - taken);
                s.m_41774_(n);
                taken += n;
            }
        }
        // The inventory call is made only when at least one item was removed.
        if (taken > 0) {
            inv.m_6596_();
        }
        return taken;
    }

    /** Items a player currently carries that match the given item id, armor excluded. */
    public static int carried(ServerPlayer player, String item) {
        // Uses the same slot filter and id match as take, but without a cap, so the result is the
        // most take could remove.
        Inventory inv = player.m_150109_();
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (i >= 36 && i < 40) {
                continue;
            }
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString()
                    .equalsIgnoreCase(item)) {
                n += s.m_41613_();
            }
        }
        return n;
    }

    private static void finish(MinecraftServer server, QuestData.Team team) {
        QuestData data = QuestData.get(server);
        // The rank comes from QuestData.nextRank, and finishedAt is wall-clock milliseconds.
        team.rank = data.nextRank();
        team.finishedAt = System.currentTimeMillis();
        data.m_77762_();

        // Top three contributors, named in the finale message.
        GoalSavedData g = GoalSavedData.get(server);
        StringJoiner names = new StringJoiner(", ");
        // Names come from GoalSavedData's point ranking, not from quest deliveries. With fewer
        // than three entries, fewer names are listed.
        g.getTop(3).forEach(e -> names.add(g.getName(e.getKey())));
        String msg = ServerGoalConfig.get().questFinishMessage
                .replace("{team}", team.name)
                .replace("{rank}", String.valueOf(team.rank))
                .replace("{count}", String.valueOf(team.delivered.size()))
                .replace("{members}", names.toString());
        server.m_6846_().m_240416_(LegacyText.parse(msg), false);

        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_6330_(SoundEvents.f_12496_, SoundSource.MASTER, 0.8f, 1f);
        }
        ServerGoal.LOGGER.info("[ServerGoal] The server finished the questline, {} contributors", team.delivered.size());

        // Only online players are paid here. Offline ones are paid by onLogin the next time they
        // join.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            reward(p, team);
        }
    }

    /** Grants the configured finale rewards to an eligible player, once each. */
    private static void reward(ServerPlayer player, QuestData.Team team) {
        QuestData data = QuestData.get(player.f_8924_);
        // Eligibility means having an entry in team.delivered and not yet being marked as
        // rewarded.
        if (!team.delivered.containsKey(player.m_20148_())
                || data.isRewarded(player.m_20148_())) {
            return;
        }
        List<String> commands = ServerGoalConfig.get().seasonRewardCommands;
        if (commands == null || commands.isEmpty()) {
            return;
        }
        // The player is marked before the commands run, so a command that throws does not make the
        // reward run a second time.
        data.markRewarded(player.m_20148_());
        // The finale passes act 0, so {act} becomes "0" in finale commands.
        run(player, commands, team, 0);
        player.m_213846_(LegacyText.info("&fTu as débloqué la récompense de saison !"));
    }

    private static void rewardAct(ServerPlayer player, QuestData.Team team, int act) {
        QuestData data = QuestData.get(player.f_8924_);
        // who is null when nobody has delivered during that act.
        Set<UUID> who = team.actContributors.get(act);
        if (who == null || !who.contains(player.m_20148_())
                || data.isActRewarded(act, player.m_20148_())) {
            return;
        }
        List<String> commands = ServerGoalConfig.get().actRewardCommands;
        if (commands == null || commands.isEmpty()) {
            return;
        }
        data.markActRewarded(act, player.m_20148_());
        run(player, commands, team, act);
        player.m_213846_(LegacyText.info("&fTu as débloqué la récompense de l'&eActe "
                + roman(act) + "&f !"));
    }

    private static void run(ServerPlayer player, List<String> commands, QuestData.Team team, int act) {
        // One command source taken from the server is reused for every command in the list.
        CommandSourceStack src = player.f_8924_.m_129893_().m_81324_();
        for (String raw : commands) {
            if (raw == null || raw.isBlank()) {
                continue;
            }
            // {rank} holds team.rank as it is at call time. finish sets it before the finale
            // rewards run.
            String cmd = raw.trim()
                    .replace("{player}", player.m_36316_().getName())
                    .replace("{team}", team.name)
                    .replace("{rank}", String.valueOf(team.rank))
                    .replace("{act}", String.valueOf(act));
            // A leading slash is removed before dispatch, so config entries may be written with or
            // without it.
            if (cmd.startsWith("/")) {
                cmd = cmd.substring(1);
            }
            // Each command has its own try block, so a failure is logged and the remaining
            // commands still run.
            try {
                player.f_8924_.m_129892_().m_230957_(src, cmd);
            } catch (Exception e) {
                ServerGoal.LOGGER.error("[ServerGoal] Reward command failed: {}", cmd, e);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Joining, leaving, HUD
    // -------------------------------------------------------------------------

    public static void onLogin(ServerPlayer player) {
        if (!enabled()) {
            return;
        }
        QuestData.Team team = team(player);
        // Grant act and finale rewards that were earned while this player was offline.
        int running = finished(team) ? QuestCatalog.ACTS.length + 1 : QuestCatalog.actOf(team.index);
        for (int act = 1; act < running; act++) {
            rewardAct(player, team, act);
        }
        if (finished(team)) {
            reward(player, team);
        }
    }

    public static List<ServerPlayer> onlineMembers(MinecraftServer server, String key) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            // Because teamKey is constant, this matches every online player exactly when key
            // equals SHARED_KEY.
            if (teamKey(p).equals(key)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The shared quest view, seen the same by every player. */
    public static HudPayload hud(ServerPlayer player) {
        return hud(player.f_8924_);
    }

    public static HudPayload hud(MinecraftServer server) {
        ServerGoalConfig cfg = ServerGoalConfig.get();
        GoalSavedData g = GoalSavedData.get(server);
        int total = total();

        // While the season is locked, the countdown view replaces the quest view whatever state
        // the quest is in.
        if (SeasonClock.locked(g)) {
            return new HudPayload(true, HudPayload.MODE_COUNTDOWN, cfg.objectiveName,
                    0, total, "", "", 0, 0, "",
                    SeasonClock.format(SeasonClock.remainingMs(g)),
                    SeasonClock.elapsedFraction(g));
        }
        QuestData.Team team = shared(server);
        Order o = current(team);
        // A null order shows the finished view with full progress. This holds after the last order
        // and also for an index below 1.
        if (o == null) {
            return new HudPayload(true, HudPayload.MODE_FINISHED, cfg.objectiveName,
                    total, total, "", "", 1, 1, "", "", 1f);
        }
        // The order's own title is shown only after it has been accepted. Until then a waiting
        // line is shown.
        String title = team.accepted
                ? o.title : "L'Adepte du Papillon attend le serveur";
        return new HudPayload(true, HudPayload.MODE_ORDER, cfg.objectiveName,
                team.index, total, title, o.req.item, team.progress, required(o),
                NumberFormatter.format(o.points, cfg.abbreviateNumbers), "", 0f);
    }

    /**
     * The key is not used. The boss bar update covers the whole server.
     */
    private static void refreshTeamHud(MinecraftServer server, String key) {
        // There is one shared record, so a refresh updates everyone.
        GoalBossBarManager.update(server);
    }

    // -------------------------------------------------------------------------
    // Catalog validation
    // -------------------------------------------------------------------------

    public static List<String> validate() {
        List<String> problems = new ArrayList<>();
        List<Order> all = orders();
        // Reports positions as 1-based to match the order numbers players see, and returns
        // problems instead of throwing.
        for (int i = 0; i < all.size(); i++) {
            String item = all.get(i).req.item;
            ResourceLocation id = ResourceLocation.m_135820_(item);
            if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) {
                problems.add("quest order " + (i + 1) + ": unknown item '" + item + "'");
            }
        }
        return problems;
    }

    public static String roman(int n) {
        // Acts 1 to 5 get numerals. Any other value falls back to its decimal form, for example 6
        // becomes "6".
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
