/*
 * Maintains a leaderboard panel made of tagged armor stands, one per text line, stacked above a
 * saved block position. place first clears any previous panel through hide, then records the new
 * dimension and position in GoalSavedData and calls refresh. refresh builds the texts with
 * buildLines (player ranks, optionally followed by teamRanking), reuses the tagged stands found
 * near the position and creates missing ones with spawnStand. The saved dimension, position and
 * list of entity UUIDs are shared state: hide reads them before clearing them, and refresh
 * rewrites the UUID list on each pass.
 */
package com.evbeno.servergoal.leaderboard;

import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.integration.TeamsBridge;
import com.evbeno.servergoal.util.LegacyText;
import com.evbeno.servergoal.util.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Gere le panneau de leaderboard persistant : des Armor Stands invisibles
 * (un par ligne) porteurs d'un CustomName. Ce sont des entites vanilla, elles
 * s'affichent donc pour tous les clients sans aucun mod client.
 *
 * Les UUID des entites sont conserves dans GoalSavedData pour pouvoir mettre a
 * jour les memes entites a chaque rafraichissement, sans les recreer.
 */
public final class LeaderboardManager {

    /**
     * Scoreboard tag added to every stand by spawnStand; hide and refresh find the panel's stands
     * by this tag, so changing it leaves stands already in the world unmatched.
     */
    private static final String TAG = "servergoal_leaderboard";
    /**
     * Vertical gap in blocks between two lines; with 5 lines the top line sits 4 × 0.27 = 1.08
     * above the base Y.
     */
    private static final double LINE_SPACING = 0.27;

    private LeaderboardManager() {}

    @Nullable
    private static ServerLevel level(MinecraftServer server, GoalSavedData data) {
        // A null result makes hide skip entity removal and makes refresh return early.
        if (data.getLeaderboardDim() == null) return null;
        return server.m_129880_(data.getLeaderboardDim());
    }

    /** Place le panneau a la position donnee, dans la dimension donnee. */
    public static void place(ServerLevel level, BlockPos pos) {
        MinecraftServer server = level.m_7654_();
        GoalSavedData data = GoalSavedData.get(server);
        // hide must run before the new position is saved so that it searches the old panel's
        // dimension and position.
        hide(server);
        data.setLeaderboard(level.m_46472_(), pos);
        refresh(server);
    }

    /** Supprime les entites du panneau et oublie sa configuration. */
    public static void hide(MinecraftServer server) {
        GoalSavedData data = GoalSavedData.get(server);
        ServerLevel lvl = level(server, data);
        if (lvl != null) {
            // Removes the stands recorded by UUID; an id that no longer resolves in this level is
            // skipped.
            for (UUID id : data.getLeaderboardEntities()) {
                Entity e = lvl.m_8791_(id);
                if (e != null) e.m_146870_();
            }
            // Filet de securite : balaie les armor stands orphelins du panneau.
            BlockPos pos = data.getLeaderboardPos();
            if (pos != null) {
                // Box grown 2 blocks horizontally and 6 vertically around the saved block, so
                // tagged stands whose UUIDs were lost are removed too.
                AABB box = new AABB(pos).m_82377_(2.0, 6.0, 2.0);
                for (ArmorStand as : lvl.m_6443_(ArmorStand.class, box,
                        a -> a.m_19880_().contains(TAG))) {
                    as.m_146870_();
                }
            }
        }
        // Runs even when the level can't be resolved, so the stored configuration is forgotten in
        // every case.
        data.clearLeaderboard();
    }

    /** Met a jour tous les textes du panneau. */
    public static void refresh(MinecraftServer server) {
        GoalSavedData data = GoalSavedData.get(server);
        if (!data.hasLeaderboard()) return;
        ServerLevel lvl = level(server, data);
        if (lvl == null) return;
        BlockPos pos = data.getLeaderboardPos();
        // When the position is missing or the level check on it fails, nothing changes and the
        // stored UUIDs stay as they were.
        if (pos == null || !lvl.m_46749_(pos)) return;

        ServerGoalConfig cfg = ServerGoalConfig.get();
        // Clamped to at least 1 so a zero or negative configured size still shows one rank.
        int size = Math.max(1, cfg.leaderboardSize);
        List<Component> texts = buildLines(cfg, data, size);
        // Line count is the title plus size ranks, plus a blank line, a team title and the team
        // ranks when teams are shown; size 10 with 5 teams gives 1 + 10 + 2 + 5 = 18.
        int lines = texts.size();

        double x = pos.m_123341_() + 0.5;
        double z = pos.m_123343_() + 0.5;
        double baseY = pos.m_123342_();

        // Rattrape les entites existantes (gere un changement de taille).
        AABB box = new AABB(pos).m_82377_(3.0, lines * LINE_SPACING + 6.0, 3.0);
        List<ArmorStand> stands = lvl.m_6443_(ArmorStand.class, box, a -> a.m_19880_().contains(TAG));

        // Highest first, so index 0 lines up with the title, which is placed highest.
        stands.sort((p, q) -> Double.compare(q.m_20186_(), p.m_20186_())); // du haut vers le bas

        // Purge l'excedent.
        while (stands.size() > lines) {
            // When the panel shrinks, the extra stands are taken from the bottom of the sorted
            // list.
            stands.remove(stands.size() - 1).m_146870_();
        }

        List<UUID> ids = data.getLeaderboardEntities();
        // Rebuilt from scratch so the list holds only the stands used by this refresh.
        ids.clear();
        for (int i = 0; i < lines; i++) {
            Component name = texts.get(i);
            // Line i goes (lines - 1 - i) gaps above the base: with 3 lines the title (i = 0) is
            // at base + 0.54 and the last line at the base.
            double y = baseY + (lines - 1 - i) * LINE_SPACING;
            ArmorStand stand = (i < stands.size()) ? stands.get(i) : spawnStand(lvl, x, y, z, name);
            // Reused stands are moved back to their slot, since after a resize their old height
            // may belong to another line.
            stand.m_6034_(x, y, z);
            stand.m_6593_(name);
            ids.add(stand.m_20148_());
        }
        data.m_77762_();
    }

    /**
     * Builds the texts top to bottom: the configured title, then exactly size player ranks padded
     * with grey "---" placeholders, then the same pattern for teams when enabled.
     */
    private static List<Component> buildLines(ServerGoalConfig cfg, GoalSavedData data, int size) {
        List<Component> out = new ArrayList<>();
        out.add(LegacyText.parse(cfg.leaderboardTitle));

        // May hold fewer than size entries; the missing ranks become placeholders below.
        List<Map.Entry<UUID, Long>> top = data.getTop(size);
        for (int rank = 1; rank <= size; rank++) {
            if (rank - 1 < top.size()) {
                Map.Entry<UUID, Long> e = top.get(rank - 1);
                String name = data.getName(e.getKey());
                String pts = NumberFormatter.format(e.getValue(), cfg.abbreviateNumbers);
                out.add(LegacyText.parse("&e#" + rank + " &f" + name + " &7- &a" + pts + " pts"));
            } else {
                out.add(LegacyText.parse("&8#" + rank + " &7---"));
            }
        }

        if (cfg.leaderboardShowTeams) {
            int teamSize = Math.max(1, cfg.leaderboardTeamSize);
            // Empty component used as a spacer line between the player and team sections.
            out.add(Component.m_237119_());
            out.add(LegacyText.parse(cfg.leaderboardTeamTitle));
            List<Map.Entry<String, Long>> teams = teamRanking(data, teamSize);
            for (int rank = 1; rank <= teamSize; rank++) {
                if (rank - 1 < teams.size()) {
                    Map.Entry<String, Long> e = teams.get(rank - 1);
                    String pts = NumberFormatter.format(e.getValue(), cfg.abbreviateNumbers);
                    out.add(LegacyText.parse("&b#" + rank + " &f" + e.getKey() + " &7- &a" + pts + " pts"));
                } else {
                    out.add(LegacyText.parse("&8#" + rank + " &7---"));
                }
            }
        }
        return out;
    }

    /** Classement des equipes, du plus au moins performant. */
    private static List<Map.Entry<String, Long>> teamRanking(GoalSavedData data, int size) {
        Map<String, Long> byTeam = new LinkedHashMap<>();
        Map<String, String> label = new HashMap<>();
        for (Map.Entry<UUID, Long> e : data.getAllContributions().entrySet()) {
            if (e.getValue() == null || e.getValue() <= 0) continue;
            String id = TeamsBridge.teamId(e.getKey());
            byTeam.merge(id, e.getValue(), Long::sum);
            // The label comes from the first contributor seen for a team; later members don't
            // change it.
            label.computeIfAbsent(id, k -> TeamsBridge.teamName(e.getKey(), data.getName(e.getKey())));
        }
        List<Map.Entry<String, Long>> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : byTeam.entrySet()) {
            // The team id is shown when teamName gave null, since computeIfAbsent stores nothing
            // for a null result.
            list.add(Map.entry(label.getOrDefault(e.getKey(), e.getKey()), e.getValue()));
        }
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        // Copied so the returned list is not a view of the full list.
        if (list.size() > size) return new ArrayList<>(list.subList(0, size));
        return list;
    }

    /**
     * Creates a stand carrying the given name and TAG, sets its Marker flag through a CompoundTag
     * round trip and adds it to the level.
     */
    private static ArmorStand spawnStand(ServerLevel level, double x, double y, double z, Component name) {
        ArmorStand stand = new ArmorStand(level, x, y, z);
        stand.m_6842_(true);
        stand.m_20242_(true);
        stand.m_20331_(true);
        stand.m_20225_(true);
        stand.m_31678_(true);
        stand.m_20340_(true);
        stand.m_6593_(name);
        stand.m_20049_(TAG);
        CompoundTag tag = stand.m_20240_(new CompoundTag());
        tag.m_128379_("Marker", true);
        stand.m_20258_(tag);
        level.m_7967_(stand);
        return stand;
    }
}
