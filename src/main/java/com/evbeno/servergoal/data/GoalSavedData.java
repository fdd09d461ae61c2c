/*
 * Keeps the server-wide state saved with the world: a shared point pool plus each player's points,
 * a name cache, fired milestones, boss bar choices, leaderboard and desk placement, and the
 * seasonal campaign's current order and start timer. get fetches the single instance from the
 * overworld's data storage, building it with load from saved NBT or with the no-argument
 * constructor the first time. m_7176_ writes back the same keys that load reads, so a key added to
 * one must be added to the other. Every mutator calls m_77762_ after a real change so the storage
 * knows to write the data again. All order-changing methods end in resetCurrentOrder, which clears
 * the per-order maps together.
 */
package com.evbeno.servergoal.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

public class GoalSavedData extends SavedData {

    private static final String DATA_NAME = "servergoal_data";

    /**
     * Points with no player attached; they count toward getGlobalScore and can be handed out
     * through moveFromBucketToPlayer.
     */
    private long serverBucket = 0;
    /**
     * Per-player point totals; the mutators clamp values to zero or above, through satAdd or
     * Math.max.
     */
    private final Map<UUID, Long> contributions = new HashMap<>();
    /**
     * Display names, also kept for players who have no points, so offline players still show by
     * name.
     */
    private final Map<UUID, String> names = new HashMap<>();
    private final Set<String> triggeredMilestones = new HashSet<>();
    /**
     * Holds only explicit player choices; a missing entry means isBossBarVisibleFor falls back to
     * the caller's default.
     */
    private final Map<UUID, Boolean> bossBarPref = new HashMap<>();

    @Nullable private BlockPos leaderboardPos;
    @Nullable private ResourceKey<Level> leaderboardDim;
    /**
     * Entity UUIDs tied to the leaderboard; setLeaderboard leaves them alone and only
     * clearLeaderboard empties them.
     */
    private final List<UUID> leaderboardEntities = new ArrayList<>();

    // ===== Seasonal campaign =====
    /** Index de la commande en cours (1-based). */
    private int orderIndex = 1;
    /** Unites accumulees sur la commande en cours (partagees par tous les joueurs). */
    private int orderProgress = 0;
    /** Nombre total de commandes remplies. */
    private int completedOrders = 0;
    /** Contributions PAR JOUEUR sur la commande en cours.
     *  Remise a zero a chaque passage de commande. */
    private final Map<UUID, Integer> orderContrib = new HashMap<>();
    /** Reward already granted per player for the current order. Reset per order. */
    private final Map<UUID, Long> orderAwarded = new HashMap<>();
    /** Especes deja livrees sur la commande en cours. Reset par commande. */
    private final Set<String> orderSpecies = new HashSet<>();
    /** Activation differee : epoch ms, 0 = desactive. */
    private long seasonStartAt = 0L;
    /** Ancre du decompte public : epoch ms du dernier armement. */
    private long countdownFrom = 0L;

    /** Emplacement du bureau. Persiste les DEUX (monde + coords). */
    @Nullable private BlockPos deskPos;
    /**
     * Saved and restored together with deskPos; getDeskLevel needs this key to resolve the level.
     */
    @Nullable private ResourceKey<Level> deskDim;

    /**
     * Looks up the record under DATA_NAME in the overworld storage, whatever dimension the caller
     * is in.
     */
    public static GoalSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                GoalSavedData::load, GoalSavedData::new, DATA_NAME);
    }

    /**
     * Missing keys read back as zero, false or empty lists, so an empty tag yields a fresh
     * campaign at order 1.
     */
    public static GoalSavedData load(CompoundTag tag) {
        GoalSavedData data = new GoalSavedData();
        data.serverBucket = tag.m_128454_("ServerBucket");

        // Entries without an Id are skipped; a name stored inside a contribution entry seeds the
        // name cache.
        ListTag contribs = tag.m_128437_("Contributions", 10);
        for (int i = 0; i < contribs.size(); i++) {
            CompoundTag c = contribs.m_128728_(i);
            if (c.m_128403_("Id")) {
                UUID id = c.m_128342_("Id");
                data.contributions.put(id, c.m_128454_("Points"));
                if (c.m_128441_("Name")) data.names.put(id, c.m_128461_("Name"));
            }
        }

        // Read after Contributions, so a name in this list overwrites one read from a contribution
        // entry for the same player.
        ListTag nameList = tag.m_128437_("Names", 10);
        for (int i = 0; i < nameList.size(); i++) {
            CompoundTag c = nameList.m_128728_(i);
            if (c.m_128403_("Id")) data.names.put(c.m_128342_("Id"), c.m_128461_("Name"));
        }

        ListTag triggered = tag.m_128437_("Triggered", 8);
        for (int i = 0; i < triggered.size(); i++) {
            data.triggeredMilestones.add(triggered.m_128778_(i));
        }

        ListTag prefs = tag.m_128437_("BossBarPrefs", 10);
        for (int i = 0; i < prefs.size(); i++) {
            CompoundTag c = prefs.m_128728_(i);
            if (c.m_128403_("Id")) data.bossBarPref.put(c.m_128342_("Id"), c.m_128471_("Shown"));
        }

        // readPos accepts both the int-array form and the older X/Y/Z compound form.
        if (tag.m_128441_("LeaderboardPos")) readPos(tag, "LeaderboardPos").ifPresent(p -> data.leaderboardPos = p);
        if (tag.m_128441_("LeaderboardDim")) {
            // An id that does not parse gives null here, and the leaderboard dimension stays
            // unset, so hasLeaderboard reports false.
            ResourceLocation loc = ResourceLocation.m_135820_(tag.m_128461_("LeaderboardDim"));
            if (loc != null) {
                data.leaderboardDim = ResourceKey.m_135785_(Registries.f_256858_, loc);
            }
        }
        ListTag lbEnts = tag.m_128437_("LeaderboardEntities", 10);
        for (int i = 0; i < lbEnts.size(); i++) {
            CompoundTag c = lbEnts.m_128728_(i);
            if (c.m_128403_("Id")) data.leaderboardEntities.add(c.m_128342_("Id"));
        }

        // Clamps bad saved values: a missing or zero OrderIndex becomes 1, and negative progress
        // or completed counts become 0.
        data.orderIndex = Math.max(1, tag.m_128451_("OrderIndex"));
        data.orderProgress = Math.max(0, tag.m_128451_("OrderProgress"));
        data.completedOrders = Math.max(0, tag.m_128451_("CompletedOrders"));
        ListTag orderContribs = tag.m_128437_("OrderContrib", 10);
        for (int i = 0; i < orderContribs.size(); i++) {
            CompoundTag c = orderContribs.m_128728_(i);
            if (c.m_128403_("Id")) {
                // Count and Awarded come from the same entry, keyed by the same player Id.
                data.orderContrib.put(c.m_128342_("Id"), c.m_128451_("Count"));
                data.orderAwarded.put(c.m_128342_("Id"), c.m_128454_("Awarded"));
            }
        }
        ListTag speciesList = tag.m_128437_("OrderSpecies", 8);
        for (int i = 0; i < speciesList.size(); i++) data.orderSpecies.add(speciesList.m_128778_(i));

        data.seasonStartAt = tag.m_128454_("SeasonStartAt");
        data.countdownFrom = tag.m_128454_("CountdownFrom");

        if (tag.m_128441_("DeskPos")) readPos(tag, "DeskPos").ifPresent(p -> data.deskPos = p);
        if (tag.m_128441_("DeskDim")) {
            ResourceLocation loc = ResourceLocation.m_135820_(tag.m_128461_("DeskDim"));
            if (loc != null) data.deskDim = ResourceKey.m_135785_(Registries.f_256858_, loc);
        }

        return data;
    }

    /**
     * Writes every field under the keys load expects; positions and dimensions are written only
     * when set.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("ServerBucket", serverBucket);

        ListTag contribs = new ListTag();
        for (Map.Entry<UUID, Long> e : contributions.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", e.getKey());
            c.m_128356_("Points", e.getValue());
            // The name is stored both here and in the separate Names list, and load reads both.
            String n = names.get(e.getKey());
            if (n != null) c.m_128359_("Name", n);
            contribs.add(c);
        }
        tag.m_128365_("Contributions", contribs);

        // Names are kept for every player, with points or not.
        ListTag nameList = new ListTag();
        for (Map.Entry<UUID, String> e : names.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", e.getKey());
            c.m_128359_("Name", e.getValue());
            nameList.add(c);
        }
        tag.m_128365_("Names", nameList);

        ListTag triggered = new ListTag();
        for (String s : triggeredMilestones) triggered.add(StringTag.m_129297_(s));
        tag.m_128365_("Triggered", triggered);

        ListTag prefs = new ListTag();
        for (Map.Entry<UUID, Boolean> e : bossBarPref.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", e.getKey());
            c.m_128379_("Shown", e.getValue());
            prefs.add(c);
        }
        tag.m_128365_("BossBarPrefs", prefs);

        if (leaderboardPos != null) tag.m_128365_("LeaderboardPos", writePos(leaderboardPos));
        if (leaderboardDim != null) tag.m_128359_("LeaderboardDim", leaderboardDim.m_135782_().toString());
        ListTag lbEnts = new ListTag();
        for (UUID u : leaderboardEntities) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", u);
            lbEnts.add(c);
        }
        tag.m_128365_("LeaderboardEntities", lbEnts);

        tag.m_128405_("OrderIndex", orderIndex);
        tag.m_128405_("OrderProgress", orderProgress);
        tag.m_128405_("CompletedOrders", completedOrders);
        ListTag orderContribs = new ListTag();
        for (Map.Entry<UUID, Integer> e : orderContrib.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", e.getKey());
            c.m_128405_("Count", e.getValue());
            // Awarded travels in the same entry as the count, so it is written only for players
            // present in orderContrib.
            c.m_128356_("Awarded", orderAwarded.getOrDefault(e.getKey(), 0L));
            orderContribs.add(c);
        }
        tag.m_128365_("OrderContrib", orderContribs);
        ListTag speciesList = new ListTag();
        for (String s : orderSpecies) speciesList.add(StringTag.m_129297_(s));
        tag.m_128365_("OrderSpecies", speciesList);

        tag.m_128356_("SeasonStartAt", seasonStartAt);
        tag.m_128356_("CountdownFrom", countdownFrom);

        if (deskPos != null) tag.m_128365_("DeskPos", writePos(deskPos));
        if (deskDim != null) tag.m_128359_("DeskDim", deskDim.m_135782_().toString());
        return tag;
    }

    /**
     * Three ints in x, y, z order, the layout readPos checks for first.
     */
    private static IntArrayTag writePos(BlockPos p) {
        return new IntArrayTag(new int[] { p.m_123341_(), p.m_123342_(), p.m_123343_() });
    }

    /**
     * A missing key or a different tag type gives an array of another length, so the length check
     * falls through to the compound form and then to empty.
     */
    private static Optional<BlockPos> readPos(CompoundTag tag, String key) {
        int[] a = tag.m_128465_(key);
        if (a.length == 3) return Optional.of(new BlockPos(a[0], a[1], a[2]));
        // Compat legacy : ancien format CompoundTag {X,Y,Z}.
        if (tag.m_128425_(key, 10)) {
            CompoundTag c = tag.m_128469_(key);
            return Optional.of(new BlockPos(c.m_128451_("X"), c.m_128451_("Y"), c.m_128451_("Z")));
        }
        return Optional.empty();
    }

    // ===== Seasonal campaign =====
    /** Activation differee (0 = desactive). */
    public long getSeasonStartAt() { return seasonStartAt; }
    /** Ancre du decompte public (dernier armement), 0 si jamais arme. */
    public long getCountdownFrom() { return countdownFrom; }
    /**
     * Negative times are stored as 0; each call moves countdownFrom to now, so arming again
     * restarts the public countdown anchor.
     */
    public void setSeasonStart(long epochMs) { this.seasonStartAt = Math.max(0L, epochMs); this.countdownFrom = System.currentTimeMillis(); this.m_77762_(); }
    /**
     * Marks the data changed only when a value was actually set, avoiding needless saves.
     */
    public void clearSeasonStart() { if (seasonStartAt != 0 || countdownFrom != 0) { this.seasonStartAt = 0L; this.countdownFrom = 0L; this.m_77762_(); } }

    @Nullable public BlockPos getDeskPos() { return deskPos; }
    @Nullable public ServerLevel getDeskLevel(MinecraftServer server) {
        return deskDim != null ? server.m_129880_(deskDim) : null;
    }
    public void setDesk(ResourceKey<Level> dim, BlockPos pos) {
        // On first use deskPos is null, so the equals check fails and the desk is stored; setting
        // the same spot again does nothing.
        if (pos.equals(deskPos) && dim.equals(deskDim)) return;
        this.deskDim = dim;
        this.deskPos = pos;
        this.m_77762_();
    }

    public int getOrderIndex() { return orderIndex; }
    public int getOrderProgress() { return orderProgress; }
    public int getCompletedOrders() { return completedOrders; }
    public int getOrderContribution(UUID id) { return orderContrib.getOrDefault(id, 0); }
    /**
     * Returns the live map, so caller edits change saved state without marking it changed.
     */
    public Map<UUID, Integer> getOrderContributions() { return orderContrib; }
    public long getOrderAwarded(UUID id) { return orderAwarded.getOrDefault(id, 0L); }
    public void setOrderAwarded(UUID id, long value) { orderAwarded.put(id, value); this.m_77762_(); }

    /** Ajoute de la progression pour un joueur : alimente le total
     *  partage ET sa contribution individuelle. */
    public int addOrderProgress(UUID id, @Nullable String name, int units) {
        // Zero or negative units change nothing and return the current total. A null id still
        // raises the shared total but credits no player. Example: progress 40, a player adds 15,
        // giving 55 and that player's count grows by 15.
        if (units <= 0) return orderProgress;
        orderProgress += units;
        if (id != null) {
            orderContrib.merge(id, units, Integer::sum);
            if (name != null) names.put(id, name);
        }
        this.m_77762_();
        return orderProgress;
    }

    public boolean hasDeliveredSpecies(String speciesId) { return orderSpecies.contains(speciesId); }
    public void markDeliveredSpecies(String speciesId) {
        // Set.add returns false for a species already present, so repeats do not mark the data
        // changed.
        if (orderSpecies.add(speciesId)) this.m_77762_();
    }

    /** Passe a la commande suivante et remet a zero la commande en cours. */
    public void advanceOrder() {
        // Example: index 3 with 2 completed becomes index 4 with 3 completed, and progress,
        // contributions, awards and species are cleared.
        orderIndex++;
        completedOrders++;
        resetCurrentOrder();
    }

    /** Remet a zero la progression de la commande ACTUELLE. */
    public void resetCurrentOrder() {
        orderProgress = 0;
        orderContrib.clear();
        orderAwarded.clear();
        orderSpecies.clear();
        this.m_77762_();
    }

    /** Force a current order index and reset its current progress. */
    public void setOrderIndex(int index) {
        // Values below 1 become 1; completedOrders is left unchanged, unlike advanceOrder.
        orderIndex = Math.max(1, index);
        resetCurrentOrder();
    }

    /** Relance TOUTE la campagne a zero. */
    public void resetCampaign() {
        // Resets only campaign fields; global points, names and milestones are kept.
        orderIndex = 1;
        completedOrders = 0;
        resetCurrentOrder();
    }

    // ===== Global (serveur) =====

    public long getGlobalScore() {
        // The pool plus every player's points, added with plain long addition.
        long total = serverBucket;
        for (long v : contributions.values()) total += v;
        return total;
    }

    /** Addition saturante : plafonne a Long.MAX_VALUE au lieu de deborder. */
    private static long satAdd(long a, long b) {
        // Overflow happened when s has a sign different from both a and b; a positive b then caps
        // at Long.MAX_VALUE. Example: MAX_VALUE + 1 gives MAX_VALUE, and 5 + -8 gives -3, which
        // becomes 0.
        long s = a + b;
        if (((a ^ s) & (b ^ s)) < 0) return b > 0 ? Long.MAX_VALUE : 0;
        return s < 0 ? 0 : s; // jamais de points negatifs
    }

    public void contribute(@Nullable UUID id, @Nullable String name, long points) {
        // Zero is ignored; a null id sends the points to the shared pool. Negative points
        // subtract, but never below 0.
        if (points == 0) return;
        if (id != null) {
            contributions.put(id, satAdd(contributions.getOrDefault(id, 0L), points));
            if (name != null) names.put(id, name);
        } else {
            serverBucket = satAdd(serverBucket, points);
        }
        this.m_77762_();
    }

    /** Fixe les points d'un joueur a une valeur exacte (minimum 0). */
    public void setPlayerPoints(UUID id, @Nullable String name, long value) {
        // Overwrites rather than adds; a negative value stores 0.
        contributions.put(id, Math.max(0L, value));
        if (name != null) names.put(id, name);
        this.m_77762_();
    }

    /** Points cumules d'un joueur (0 si aucun). */
    public long getPlayerPoints(UUID id) {
        return contributions.getOrDefault(id, 0L);
    }

    /** Points par joueur (reference directe sur la carte interne). */
    public Map<UUID, Long> getAllContributions() { return contributions; }

    /** Ajout direct dans la cagnotte du serveur. */
    public void addGlobalBucket(long points) {
        serverBucket = satAdd(serverBucket, points);
        this.m_77762_();
    }

    /** Transfere jusqu'a max points de la cagnotte vers le score du joueur. */
    public long moveFromBucketToPlayer(UUID id, @Nullable String name, long max) {
        // Moves the smaller of max and the pool. Example: pool 30, max 50 moves 30 and empties the
        // pool.
        if (max <= 0 || serverBucket <= 0) return 0;
        long moved = Math.min(max, serverBucket);
        serverBucket -= moved;
        contributions.put(id, satAdd(contributions.getOrDefault(id, 0L), moved));
        if (name != null) names.put(id, name);
        this.m_77762_();
        return moved;
    }

    public long getServerBucket() { return serverBucket; }

    /**
     * Clears points and fired milestones but keeps names, boss bar choices, leaderboard placement
     * and campaign state.
     */
    public void resetAll() {
        serverBucket = 0;
        contributions.clear();
        triggeredMilestones.clear();
        this.m_77762_();
    }

    /**
     * Sorts a copy by points, highest first; equal scores come out in HashMap order. Asking for
     * more entries than exist returns all of them.
     */
    public List<Map.Entry<UUID, Long>> getTop(int n) {
        List<Map.Entry<UUID, Long>> list = new ArrayList<>(contributions.entrySet());
        list.sort(Comparator.comparingLong((Map.Entry<UUID, Long> e) -> e.getValue()).reversed());
        if (list.size() > n) return new ArrayList<>(list.subList(0, n));
        return list;
    }

    /** Rang de contribution (1 = premier) ; -1 si aucune contribution. */
    public int getRank(UUID id) {
        // Rank is 1 plus the number of strictly higher scores, so ties share a rank. Example:
        // scores 50, 50, 20 give ranks 1, 1, 3.
        long score = contributions.getOrDefault(id, 0L);
        if (score <= 0) return -1;
        int rank = 1;
        for (long v : contributions.values()) {
            if (v > score) rank++;
        }
        return rank;
    }

    /** Nom court d'un contributeur grace a la table des noms ; chaîne courte de l'UUID sinon. */
    public String getName(UUID id) {
        // Falls back to the first 8 characters of the UUID string when no name is cached.
        return names.getOrDefault(id, id.toString().substring(0, 8));
    }

    /** Enregistre le nom du joueur (cache pour les contributeurs hors-ligne). */
    public void putName(UUID id, String name) {
        if (name != null) {
            names.put(id, name);
            m_77762_();
        }
    }

    public boolean isTriggered(String milestoneId) { return triggeredMilestones.contains(milestoneId); }
    public void markTriggered(String milestoneId) {
        if (triggeredMilestones.add(milestoneId)) this.m_77762_();
    }
    public void unmarkTriggered(String milestoneId) {
        if (triggeredMilestones.remove(milestoneId)) this.m_77762_();
    }

    // ===== Préférence BossBar =====

    public boolean isBossBarVisibleFor(UUID id, boolean defaultVisible) {
        Boolean pref = bossBarPref.get(id);
        return pref != null ? pref : defaultVisible;
    }

    public void setBossBarPref(UUID id, boolean visible) {
        bossBarPref.put(id, visible);
        this.m_77762_();
    }

    // ===== Leaderboard =====

    public boolean hasLeaderboard() { return leaderboardPos != null && leaderboardDim != null; }

    @Nullable public BlockPos getLeaderboardPos() { return leaderboardPos; }
    @Nullable public ResourceKey<Level> getLeaderboardDim() { return leaderboardDim; }
    public List<UUID> getLeaderboardEntities() { return leaderboardEntities; }

    /**
     * Replaces the position and dimension but keeps the stored entity list.
     */
    public void setLeaderboard(ResourceKey<Level> dim, BlockPos pos) {
        this.leaderboardDim = dim;
        this.leaderboardPos = pos;
        this.m_77762_();
    }

    /**
     * Clears the position, dimension and entity list together, so hasLeaderboard turns false.
     */
    public void clearLeaderboard() {
        this.leaderboardDim = null;
        this.leaderboardPos = null;
        this.leaderboardEntities.clear();
        this.m_77762_();
    }

}
