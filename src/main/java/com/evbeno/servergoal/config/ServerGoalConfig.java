package com.evbeno.servergoal.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderCatalog;
import com.evbeno.servergoal.quest.QuestCatalog;
import com.evbeno.servergoal.util.LegacyText;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

public class ServerGoalConfig {

    /**
     * Pretty printing keeps the file hand-editable. Without HTML escaping, characters such as '&'
     * and '=' are written as-is, so the '&' colour codes in the text fields stay readable in the
     * file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static ServerGoalConfig INSTANCE;

    // ===== General =====
    public String objectiveName = "Grande Collecte";
    /** Abrege les grands nombres a l'affichage. */
    public boolean abbreviateNumbers = true;

    // ===== Seasonal campaign =====
    /** Catalogue de la campagne de saison. */
    public List<Order> orders = new ArrayList<>();
    /** Quantite max d'une commande. */
    public int maxOrderAmount = 10000;
    /** Part max par joueur, en pourcent. */
    public int maxSharePerPlayerPercent = 100;
    /** Index de commande a partir duquel le plafond de part s'applique. */
    public int shareCapStartsAtOrder = 26;

    // ===== Boss Bar (compte a rebours) =====
    public String countdownBossBarColor = "BLUE";
    /** Titre du decompte. Placeholders : {name}, {time}. '&' couleurs LEGACY. */
    public String countdownTitleFormat = "&b&l{name} &fouvre dans &e{time}";

    // ===== Boss Bar (objectif) =====
    public boolean objectiveBarVisibleByDefault = false;

    public String bossBarColor = "YELLOW";
    public String bossBarOverlay = "NOTCHED_10";
    /** Titre de la barre d'objectif. Placeholders : {index}, {total}, {title}, {progress},
     *  {required}. '&' couleurs LEGACY. */
    public String bossBarTitleFormat = "&e[{index}/{total}] &f{title}  &a{progress}&7/&a{required}";

    // ===== Leaderboard =====
    public String leaderboardTitle = "&6&lTop Contributeurs";
    public int leaderboardSize = 10;
    /** Affiche aussi le classement des equipes sur le tableau. */
    public boolean leaderboardShowTeams = true;
    public String leaderboardTeamTitle = "&b&lTop \u00c9quipes";
    public int leaderboardTeamSize = 5;

    // ===== Timers (ticks; 20 ticks = 1 s) =====
    public int bossBarUpdateIntervalTicks = 20;
    public int leaderboardUpdateIntervalTicks = 100;

    // ===== Generation =====
    public int generationWindowTicks = 100;

    // ===== Milestones =====
    public List<Milestone> milestones = new ArrayList<>();

    // ===== Quest Mode =====
    public boolean questMode = true;
    public List<Order> questOrders = new ArrayList<>();
    /** Commandes console de recompense de fin de saison. */
    public List<String> seasonRewardCommands = new ArrayList<>();
    /** Commandes console de recompense a chaque acte. */
    public List<String> actRewardCommands = new ArrayList<>();
    /** Message de fin diffuse au serveur. {count}=contributeurs, {members}=meneurs. */
    public String questFinishMessage = FINISH_MESSAGE;
    /**
     * The default of questFinishMessage. It also refills that field when it is null or holds the
     * team-era message.
     */
    private static final String FINISH_MESSAGE =
            "&7Le serveur a terminé l'&eobjectif de saison &7! Bravo aux &e{count} &7contributeurs, menés par &e{members}&7.";
    /**
     * The older per-team finish message. It is only recognised by exact match, so a message the
     * owner has edited is never replaced.
     */
    private static final String TEAM_FINISH_MESSAGE =
            "&e{team} &7termine l'objectif de saison en position &e#{rank} &7(&e{members}&7).";

    /** Migre une ancienne config par equipe vers la quete partagee du serveur.
     *  Renvoie true si quelque chose a change. */
    private boolean migrateToShared() {
        // Must run before seedDefaults. It decides from the file as loaded whether anything
        // changed and the file must be rewritten.
        boolean changed = false;
        if (QuestCatalog.isTeamSized(questOrders)) {
            questOrders = QuestCatalog.defaults();
            changed = true;
        }
        if (questFinishMessage == null || TEAM_FINISH_MESSAGE.equals(questFinishMessage)) {
            questFinishMessage = FINISH_MESSAGE;
            changed = true;
        }
        return changed;
    }

    /** Palette du texte (appliquee via LegacyText). */
    public String textAccentColor = "#E03C3C";
    public String textBodyColor = "#B266FF";
    public String textKeyColor = "yellow";

    /**
     * Lazily builds defaults without reading the file. A call before load() therefore yields, and
     * save() would write, the default configuration.
     */
    public static ServerGoalConfig get() {
        if (INSTANCE == null) {
            INSTANCE = new ServerGoalConfig();
            INSTANCE.seedDefaults();
        }
        return INSTANCE;
    }

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("servergoal.json");
    }

    /** Total des points de toutes les commandes de la campagne. */
    public long campaignTotalPoints() {
        // Negative order points count as zero. For example, points 40, -5 and 10 total 50. The sum
        // is a long, so many large orders cannot wrap an int.
        long t = 0;
        if (orders != null) for (Order o : orders) t += Math.max(0, o.points);
        return t;
    }

    /**
     * Repairs null or empty fields so the rest of the mod can use them without null checks. It
     * runs on every path that creates or loads an instance.
     */
    private void seedDefaults() {
        if (orders == null || orders.isEmpty()) orders = OrderCatalog.defaults();
        if (milestones == null) milestones = new ArrayList<>();
        if (questOrders == null || questOrders.isEmpty()) questOrders = QuestCatalog.defaults();
        if (questOrders != null) {
            // Entries without a requirement are dropped, and null strings become "". A list
            // emptied by this falls back to the catalog defaults again just below.
            questOrders.removeIf(o -> o == null || o.req == null);
            for (Order o : questOrders) {
                if (o.title == null) o.title = "";
                if (o.id == null) o.id = "";
                if (o.req.item == null) o.req.item = "";
            }
        }
        if (questOrders == null || questOrders.isEmpty()) questOrders = QuestCatalog.defaults();
        if (objectiveName == null) objectiveName = "Grande Collecte";
        if (questFinishMessage == null) questFinishMessage = FINISH_MESSAGE;
        if (seasonRewardCommands == null) seasonRewardCommands = new ArrayList<>();
        if (actRewardCommands == null) actRewardCommands = new ArrayList<>();
        // The palette is pushed on every seed, so a reload applies changed colours.
        LegacyText.setPalette(textAccentColor, textBodyColor, textKeyColor);
    }

    /**
     * A missing file is created with defaults. A file that cannot be read is left untouched, and
     * defaults are used only in memory.
     */
    public static void load() {
        Path p = configPath();
        if (!Files.exists(p)) {
            INSTANCE = new ServerGoalConfig();
            INSTANCE.seedDefaults();
            save();
            ServerGoal.LOGGER.info("[ServerGoal] Config creee : {}", p);
            return;
        }
        try {
            String json = Files.readString(p, StandardCharsets.UTF_8);
            ServerGoalConfig loaded = GSON.fromJson(json, ServerGoalConfig.class);
            // Gson returns null for an empty file. That case is treated like a file holding no
            // keys.
            if (loaded == null) loaded = new ServerGoalConfig();
            boolean migrated = loaded.migrateToShared();
            loaded.seedDefaults();
            INSTANCE = loaded;
            // The file is rewritten only after a migration. Normal loads never write, which keeps
            // the owner's formatting and comments in the file as they are.
            if (migrated) {
                save();
                ServerGoal.LOGGER.info("[ServerGoal] Config moved to the shared server questline");
            }
            ServerGoal.LOGGER.info("[ServerGoal] Config chargee : {} ({} commandes)", p,
                    loaded.orders != null ? loaded.orders.size() : 0);
        } catch (Exception e) {
            // On ne reecrit pas le fichier fautif : seules les valeurs par defaut sont utilisees.
            ServerGoal.LOGGER.error("[ServerGoal] Config illisible, valeurs par defaut utilisees (le fichier n'est PAS ecrase) : {}", p, e);
            INSTANCE = new ServerGoalConfig();
            INSTANCE.seedDefaults();
        }
    }

    public static void save() {
        Path p = configPath();
        try {
            // Creates the config directory first, for the first run. A write failure is only
            // logged, and the in-memory config stays in use.
            Files.createDirectories(p.getParent());
            Files.writeString(p, GSON.toJson(get()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ServerGoal.LOGGER.error("[ServerGoal] Impossible d'ecrire la config : {}", p, e);
        }
    }

    /**
     * Ids are matched without regard to case. Returns null when no milestone matches.
     */
    public Milestone findMilestone(String id) {
        for (Milestone m : milestones) {
            if (m.id.equalsIgnoreCase(id)) return m;
        }
        return null;
    }

    public boolean removeMilestone(String id) {
        return milestones.removeIf(m -> m.id.equalsIgnoreCase(id));
    }
}
