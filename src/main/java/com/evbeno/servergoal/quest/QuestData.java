/*
 * Keeps quest progress for every team, plus server-wide reward and ranking bookkeeping, and moves
 * all of it to and from NBT as world saved data. get fetches the shared instance by passing load
 * and the no-argument constructor together with DATA_NAME. Callers then look teams up by key and
 * change their public fields directly. remove, markRewarded, markActRewarded and clearAll call
 * m_77762_ after changing state, while team, nextRank and direct writes to Team fields do not.
 * load and m_7176_ use the same tag keys, so a field added to one must be added to the other to
 * survive a reload.
 */
package com.evbeno.servergoal.quest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent quest state (progress, rewards, rankings, contributors) per team. */
public final class QuestData extends SavedData {
    /**
     * Used by get both to create and to look up the stored instance.
     */
    private static final String DATA_NAME = "servergoal_quests";

    /** State of a team in a quest. */
    public static final class Team {
        /**
         * Map key in teams and the tag name under which the team is saved, so it is fixed at
         * construction.
         */
        public final String key;
        public String name = "";
        /**
         * Starts at 1; load also raises a stored 0 or negative value to 1.
         */
        public int index = 1;
        public boolean accepted;
        public int progress;                                         // completed orders
        public int rank;                                             // 0 = not finished, 1 = 1st, …
        public long finishedAt;
        /**
         * Per-player running totals, summed by totalDelivered and scanned by champion; insertion
         * order is kept, and it decides champion ties.
         */
        public final Map<UUID, Integer> delivered = new LinkedHashMap<>();
        /**
         * Player id to display name; champion only ever returns a name from here or the team name.
         */
        public final Map<UUID, String> members = new LinkedHashMap<>();
        /** Delivered toward the current order. */
        public final Map<UUID, Integer> orderDelivered = new LinkedHashMap<>();
        /** Per-Act contributors. */
        public final Map<Integer, Set<UUID>> actContributors = new LinkedHashMap<>();

        /**
         * Package-private, so teams are created through team(), which also registers them in the
         * map.
         */
        Team(String key) { this.key = key; }

        /**
         * Sums every player's count in delivered; returns 0 when no one has delivered.
         */
        public int totalDelivered() {
            int t = 0;
            for (int v : delivered.values()) t += v;
            return t;
        }

        /** Member who delivered the most; falls back to the first member, then the team name. */
        public String champion() {
            // max starts at -1 so that an entry with 0 delivered can still be chosen.
            UUID best = null; int max = -1;
            for (Map.Entry<UUID, Integer> e : delivered.entrySet()) {
                // Strict comparison keeps the earliest entry on ties: with deliveries A=5 then
                // B=5, A wins.
                if (e.getValue() > max) { max = e.getValue(); best = e.getKey(); }
            }
            // A top deliverer missing from members is passed over rather than returned as an
            // unnamed id.
            if (best != null && members.containsKey(best)) return members.get(best);
            // Fallback picks the first-inserted member, or the team name when members is empty.
            return members.isEmpty() ? name : members.values().iterator().next();
        }
    }

    /**
     * Insertion-ordered, so teams() and saving list teams in the order they were first created or
     * loaded.
     */
    private final Map<String, Team> teams = new LinkedHashMap<>();
    /**
     * Player ids passed to markRewarded, checked through isRewarded and saved under rewarded.
     */
    private final Set<UUID> rewarded = new HashSet<>();
    /** Act rewards already granted ("act:id"). */
    private final Set<String> actRewarded = new HashSet<>();
    /**
     * Counter behind nextRank; persisted as finishers and reset to 0 by clearAll.
     */
    private int finishers;

    public static QuestData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(QuestData::load, QuestData::new, DATA_NAME);
    }

    public Team team(String key) {
        // Creates and stores an empty team on first lookup, so any key passed here appears in
        // teams() and in the next save.
        return teams.computeIfAbsent(key, Team::new);
    }

    public Team find(String key) {
        // Unlike team, returns null for an unknown key and never creates one.
        return teams.get(key);
    }

    public List<Team> teams() {
        // Copies the values into a new list, so callers can iterate while teams are added or
        // removed; the Team objects themselves are shared.
        return new ArrayList<>(teams.values());
    }

    public void remove(String key) {
        teams.remove(key);
        m_77762_();
    }

    /** Next ranking position upon finishing. */
    public int nextRank() {
        // Pre-increment: the first call returns 1, the second 2; the counter is shared by all
        // teams.
        return ++finishers;
    }

    public boolean isRewarded(UUID id) {
        return rewarded.contains(id);
    }

    public void markRewarded(UUID id) {
        rewarded.add(id);
        m_77762_();
    }

    public boolean isActRewarded(int act, UUID id) {
        // Keys join act and id as a string, e.g. act 2 gives 2: followed by the UUID text; load
        // reads these strings back unchanged.
        return actRewarded.contains(act + ":" + id);
    }

    public void markActRewarded(int act, UUID id) {
        actRewarded.add(act + ":" + id);
        m_77762_();
    }

    public void clearAll() {
        teams.clear();
        rewarded.clear();
        actRewarded.clear();
        finishers = 0;
        m_77762_();
    }

    // ── Persistence ──

    public static QuestData load(CompoundTag tag) {
        // Builds a fresh instance and fills it; entries whose id text is not a valid UUID are
        // dropped one by one rather than failing the whole load.
        QuestData d = new QuestData();
        d.finishers = tag.m_128451_("finishers");
        for (Tag t : tag.m_128437_("rewarded", 8)) {
            try { d.rewarded.add(UUID.fromString(t.m_7916_())); }
            catch (IllegalArgumentException ignored) {}
        }
        for (Tag t : tag.m_128437_("actRewarded", 8)) d.actRewarded.add(t.m_7916_());
        CompoundTag all = tag.m_128469_("teams");
        for (String key : all.m_128431_()) {
            CompoundTag c = all.m_128469_(key);
            // Goes through team() so that each saved key becomes a registered Team.
            Team t = d.team(key);
            t.name = c.m_128461_("name");
            // Clamped to at least 1, matching the field's starting value.
            t.index = Math.max(1, c.m_128451_("index"));
            t.accepted = c.m_128471_("accepted");
            t.progress = c.m_128451_("progress");
            t.rank = c.m_128451_("rank");
            t.finishedAt = c.m_128454_("finishedAt");
            CompoundTag del = c.m_128469_("delivered");
            for (String id : del.m_128431_()) {
                try { t.delivered.put(UUID.fromString(id), del.m_128451_(id)); }
                catch (IllegalArgumentException ignored) {}
            }
            CompoundTag mem = c.m_128469_("members");
            for (String id : mem.m_128431_()) {
                try { t.members.put(UUID.fromString(id), mem.m_128461_(id)); }
                catch (IllegalArgumentException ignored) {}
            }
            CompoundTag cur = c.m_128469_("orderDelivered");
            for (String id : cur.m_128431_()) {
                try { t.orderDelivered.put(UUID.fromString(id), cur.m_128451_(id)); }
                catch (IllegalArgumentException ignored) {}
            }
            CompoundTag acts = c.m_128469_("actContributors");
            // Act numbers are stored as tag names, so they are parsed back with Integer.parseInt;
            // a non-numeric name drops that act's whole set.
            for (String act : acts.m_128431_()) {
                Set<UUID> ids = new HashSet<>();
                for (Tag id : acts.m_128437_(act, 8)) {
                    try { ids.add(UUID.fromString(id.m_7916_())); }
                    catch (IllegalArgumentException ignored) {}
                }
                try { t.actContributors.put(Integer.parseInt(act), ids); }
                catch (NumberFormatException ignored) {}
            }
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes the same keys load reads; sets are flattened to lists of strings, and maps become
        // compound tags keyed by UUID text.
        tag.m_128405_("finishers", finishers);
        ListTag rw = new ListTag();
        for (UUID id : rewarded) rw.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_("rewarded", rw);
        ListTag arw = new ListTag();
        for (String id : actRewarded) arw.add(StringTag.m_129297_(id));
        tag.m_128365_("actRewarded", arw);

        CompoundTag all = new CompoundTag();
        for (Team t : teams.values()) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("name", t.name);
            c.m_128405_("index", t.index);
            c.m_128379_("accepted", t.accepted);
            c.m_128405_("progress", t.progress);
            c.m_128405_("rank", t.rank);
            c.m_128356_("finishedAt", t.finishedAt);
            CompoundTag del = new CompoundTag();
            t.delivered.forEach((k, v) -> del.m_128405_(k.toString(), v));
            c.m_128365_("delivered", del);
            CompoundTag mem = new CompoundTag();
            t.members.forEach((k, v) -> mem.m_128359_(k.toString(), v));
            c.m_128365_("members", mem);
            CompoundTag cur = new CompoundTag();
            t.orderDelivered.forEach((k, v) -> cur.m_128405_(k.toString(), v));
            c.m_128365_("orderDelivered", cur);
            CompoundTag acts = new CompoundTag();
            // Each act becomes a list of UUID strings under its number as text, the inverse of the
            // parseInt step in load.
            t.actContributors.forEach((act, ids) -> {
                ListTag list = new ListTag();
                for (UUID id : ids) list.add(StringTag.m_129297_(id.toString()));
                acts.m_128365_(String.valueOf(act), list);
            });
            c.m_128365_("actContributors", acts);
            // Teams are keyed by Team.key, which load passes back to team().
            all.m_128365_(t.key, c);
        }
        tag.m_128365_("teams", all);
        return tag;
    }
}
