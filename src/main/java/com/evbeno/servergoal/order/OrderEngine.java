package com.evbeno.servergoal.order;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.bossbar.GoalBossBarManager;
import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.effect.ChatAnnouncer;
import com.evbeno.servergoal.effect.OrderEffects;
import com.evbeno.servergoal.integration.CobblemonBridge;
import com.evbeno.servergoal.leaderboard.LeaderboardManager;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.ItemUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * The order campaign : catalogue, progression, et paiement AU PRORATA des
 * contributions.
 *
 * <p>Une commande vaut {@code points}. À chaque livraison, le moteur recalcule
 * ce qui est dû au joueur :&nbsp;{@code points × contribution ÷ quantité}, puis
 * ne crédite que la DIFFÉRENCE avec ce qui a déjà été versé.</p>
 *
 * <p>Côté soumission, tout ce qui dépasse le reste de la commande (ou le
 * plafond par joueur) est refusé.</p>
 */
public final class OrderEngine {

    /**
     * Static helpers only; never instantiated.
     */
    private OrderEngine() {}

    // -------------------------------------------------------------- catalogue

    public static List<Order> catalog() {
        // The shared config is filled with the defaults in place, so later calls and validate()
        // see the same list instead of an empty one.
        ServerGoalConfig cfg = ServerGoalConfig.get();
        if (cfg.orders == null || cfg.orders.isEmpty()) cfg.orders = OrderCatalog.defaults();
        return cfg.orders;
    }

    public static int total() { return catalog().size(); }

    /** Commande en cours, ou {@code null} si la campagne est finie. */
    @Nullable
    public static Order current(GoalSavedData data) {
        // The order index is 1-based. An index of 0 or one past the end of the list means no order
        // is current, which finished() reads as the end of the campaign.
        List<Order> all = catalog();
        int idx = data.getOrderIndex();
        if (idx < 1 || idx > all.size()) return null;
        return all.get(idx - 1);
    }

    public static boolean finished(GoalSavedData data) { return current(data) == null; }

    // -------------------------------------------- quantités et contributions

    /** Quantité demandée, bornée entre 1 et le plafond {@code maxOrderAmount}. */
    public static int required(Order order) {
        // The amount is clamped to 1..max, and a maxOrderAmount of 0 or less counts as 1. For
        // example, with a cap of 64, an amount of 0 becomes 1 and an amount of 5000 becomes 64.
        if (order == null) return 0;
        int max = Math.max(1, ServerGoalConfig.get().maxOrderAmount);
        return Math.min(Math.max(1, order.amount()), max);
    }

    /** Ce qu'il reste avant de clore la commande (jamais négatif). */
    public static int remaining(GoalSavedData data, Order order) {
        // Progress above the required amount still yields 0, never a negative number.
        return Math.max(0, required(order) - data.getOrderProgress());
    }

    /**
     * Plafond de livraison pour UN joueur sur la commande en cours
     * ({@code maxSharePerPlayerPercent}). 100 ou plus, ou 0 et moins = pas de
     * plafond (la limite n'est alors que ce qui reste à combler).
     */
    public static int remainingForPlayer(GoalSavedData data, Order order, UUID player) {
        int global = remaining(data, order);
        ServerGoalConfig cfg = ServerGoalConfig.get();
        int pct = cfg.maxSharePerPlayerPercent;
        if (pct >= 100 || pct <= 0) return global;
        // Pas de plafond avant la commande shareCapStartsAtOrder.
        if (data.getOrderIndex() < cfg.shareCapStartsAtOrder) return global;
        int need = required(order);
        // The per-player cap is rounded up. With need 10 at 30%, the cap is 3. With need 7 at 30%,
        // 2.1 rounds up to 3.
        int cap = Math.max(1, (int) Math.ceil((double) need * pct / 100.0));
        int left = cap - data.getOrderContribution(player);
        // A player who already holds more than the cap gets 0, and the global remainder is never
        // exceeded.
        return Math.max(0, Math.min(global, left));
    }

    // -------------------------------------------------------------- objets

    /** Combien d'un ItemStack servent vraiment à la commande (0 = non). */
    public static int acceptableItems(GoalSavedData data, ItemStack stack) {
        Order order = current(data);
        if (order == null || stack.m_41619_() || order.req == null || !order.req.isItem()) return 0;
        if (!matchesItem(order.req, stack)) return 0;
        // Never more than the stack holds or the order still needs. The stack is only read here.
        return Math.min(stack.m_41613_(), remaining(data, order));
    }

    public static boolean matchesItem(OrderRequirement req, ItemStack stack) {
        if (req == null || !req.isItem() || stack.m_41619_()) return false;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // The full "namespace:path" id is compared, ignoring case. A configured item given without
        // its namespace never matches.
        return id != null && id.toString().equalsIgnoreCase(req.item);
    }

    /** Livre jusqu'à {@code max} objets du stack — partage prorata. */
    public static int deliverItems(MinecraftServer server, ServerPlayer player,
                                   ItemStack stack, int max) {
        GoalSavedData data = GoalSavedData.get(server);
        if (SeasonClock.locked(data)) return 0;
        Order order = current(data);
        if (order == null) return 0;

        // A negative max counts as 0. The per-player cap is applied after the global limit.
        int accept = Math.min(acceptableItems(data, stack), Math.max(0, max));
        accept = Math.min(accept, remainingForPlayer(data, order, player.m_20148_()));
        if (accept <= 0) return 0;

        // The snapshot must be taken before the progress is added, or the first-contribution and
        // lead-change checks would compare against the new state.
        Race race = Race.before(data);
        data.addOrderProgress(player.m_20148_(), player.m_36316_().getName(), accept);
        // The return value is the count credited. The stack is not shrunk in this method.
        awardProRata(server, data, order, player.m_20148_(), player.m_36316_().getName());
        // This runs before afterDelivery so it still sees this order. If the delivery filled the
        // order, it returns early at the progress check.
        race.after(server, data, player);
        afterDelivery(server, data, order);
        return accept;
    }

    /**
     * Photo de la course AVANT une contribution (première contribution ? leader ?) —
     * à rejouer après pour les annonces du duel.
     */
    private record Race(boolean wasEmpty, @Nullable UUID leader) {
        static Race before(GoalSavedData data) {
            // wasEmpty is true only when no progress existed before this contribution.
            return new Race(data.getOrderProgress() <= 0, bestContributor(data));
        }

        void after(MinecraftServer server, GoalSavedData data, ServerPlayer player) {
            Order order = current(data);
            // A filled order gets no duel announcement, only the completion announcement.
            if (order == null || data.getOrderProgress() >= required(order)) return;
            if (wasEmpty) {
                ChatAnnouncer.firstContribution(server,
                        player.m_36316_().getName(), data.getOrderIndex());
                OrderEffects.firstContribution(player, data.getDeskPos());
            } else {
                UUID now = bestContributor(data);
                // A null leader before means anyone now leading counts as a change, with no
                // dethroned name. The displaced leader is looked up among online players and may
                // be null.
                if (now != null && !now.equals(leader)) {
                    String dethroned = leader != null ? data.getName(leader) : null;
                    ChatAnnouncer.leadChanged(server, data.getName(now), dethroned);
                    OrderEffects.leadChanged(player,
                            leader != null ? server.m_6846_().m_11259_(leader) : null);
                }
            }
        }

        /** Leader avant la contribution. */
        @Nullable public UUID leader() { return leader; }
    }

    // ---------------------------------------------------------------- pokémon

    /** Le Pokémon satisfait la commande en cours (seuils + filtres multi-statut). */
    public static boolean matchesPokemon(GoalSavedData data, OrderRequirement req,
                                         CobblemonBridge.PartyPokemon mon) {
        if (req == null || !req.isPokemon() || mon == null) return false;
        // Each threshold of 0 or less, and each blank text filter, disables that check.
        if (req.minLevel > 0 && mon.level() < req.minLevel) return false;
        if (req.shiny && !mon.shiny()) return false;
        if (req.fullyEvolved && !mon.fullyEvolved()) return false;
        if (req.minPerfectIvs > 0 && mon.perfectIvs() < req.minPerfectIvs) return false;
        if (req.minTotalEvs > 0 && mon.totalEvs() < req.minTotalEvs) return false;
        if (req.aspect != null && !req.aspect.isBlank() && !hasAspect(mon, req.aspect)) return false;
        if (req.type != null && !req.type.isBlank()) {
            boolean ok = false;
            for (String t : mon.types()) {
                // Matches if any of the Pokémon's types equals the wanted type, ignoring case.
                if (t.equalsIgnoreCase(req.type)) { ok = true; break; }
            }
            if (!ok) return false;
        }
        if (req.species != null && !req.species.isEmpty()) {
            boolean ok = false;
            // Matches if any listed species matches.
            for (String s : req.species) {
                if (matchesSpeciesKey(mon.speciesKey(), s)) { ok = true; break; }
            }
            if (!ok) return false;
        }
        // Espèce UNIQUE : déjà livrée = refus.
        if (req.distinctSpecies && data.hasDeliveredSpecies(mon.speciesKey())) return false;
        return true;
    }

    private static boolean hasAspect(CobblemonBridge.PartyPokemon mon, String wanted) {
        // Match souple : "alolan" demandé accepte "alolan_form", "alolan-region"…
        String w = wanted.toLowerCase(Locale.ROOT);
        for (String a : mon.aspects()) {
            // The wanted text is lowercased, but the aspects are compared as they are. The match
            // is a substring test, so "alolan" also matches "alolan_form".
            if (a.contains(w)) return true;
        }
        return false;
    }

    private static boolean hasType(CobblemonBridge.PartyPokemon mon, String wanted) {
        for (String t : mon.types()) {
            if (t.equalsIgnoreCase(wanted)) return true;
        }
        return false;
    }

    /** La clé "cobblemon:pikachu" correspond à l'espèce demandée "pikachu". */
    private static boolean matchesSpeciesKey(String key, String wanted) {
        if (key == null || wanted == null) return false;
        String w = wanted.toLowerCase(Locale.ROOT);
        String k = key.toLowerCase(Locale.ROOT);
        // A separator is required. "pikachu" matches "cobblemon:pikachu" or "x/pikachu", but "chu"
        // does not.
        return k.equals(w) || k.endsWith(":" + w) || k.endsWith("/" + w);
    }

    /** Raison lisible du refus d'un Pokémon pour l'exigence donnée. */
    public static String refusalReason(GoalSavedData data, OrderRequirement req, CobblemonBridge.PartyPokemon mon) {
        // The checks follow matchesPokemon so the first failing filter is the one reported. The
        // species-list reason is reached only when every other filter passes.
        if (req == null || !req.isPokemon()) return "Cette commande ne demande pas de Pokémon.";
        if (req.minLevel > 0 && mon.level() < req.minLevel)
            return "Niveau " + req.minLevel + " minimum.";
        if (req.shiny && !mon.shiny()) return "Il faut un Pokémon chromatique.";
        if (req.fullyEvolved && !mon.fullyEvolved())
            return "Il faut un Pokémon au dernier stade d'évolution.";
        if (req.minPerfectIvs > 0 && mon.perfectIvs() < req.minPerfectIvs)
            return req.minPerfectIvs + " IV parfaits exigés.";
        if (req.minTotalEvs > 0 && mon.totalEvs() < req.minTotalEvs)
            return "EV insuffisants (" + mon.totalEvs() + "/" + req.minTotalEvs + ").";
        if (req.aspect != null && !req.aspect.isBlank() && !hasAspect(mon, req.aspect))
            return "Forme « " + req.aspect + " » exigée.";
        if (req.type != null && !req.type.isBlank() && !hasType(mon, req.type))
            return "Il faut un Pokémon de type " + req.type + ".";
        if (req.distinctSpecies && data.hasDeliveredSpecies(mon.speciesKey()))
            return "Cette espèce a déjà été livrée.";
        if (req.species != null && !req.species.isEmpty())
            return "Espèce non demandée.";
        return "Ce Pokémon ne correspond pas.";
    }

    /**
     * Tente de livrer le Pokémon à la commande en cours. Renvoie false si la
     * commande est saturée (globalement ou pour ce joueur) ou si le filtre
     * l'écarte.
     */
    public static boolean deliverPokemon(MinecraftServer server, ServerPlayer player,
                                         CobblemonBridge.PartyPokemon mon) {
        GoalSavedData data = GoalSavedData.get(server);
        if (SeasonClock.locked(data)) return false;
        Order order = current(data);
        if (order == null || order.req == null || !order.req.isPokemon()) return false;

        // All checks run before surrender, so a refused Pokémon is never taken from the player.
        if (remaining(data, order) <= 0) return false;
        if (remainingForPlayer(data, order, player.m_20148_()) <= 0) return false;
        if (!matchesPokemon(data, order.req, mon)) return false;
        // If the surrender fails, nothing is recorded: no species lock, no progress, no points.
        if (!CobblemonBridge.surrender(player, mon)) return false;

        // espèce unique : verrouillée dès la livraison.
        if (order.req.distinctSpecies) data.markDeliveredSpecies(mon.speciesKey());
        Race race = Race.before(data);
        data.addOrderProgress(player.m_20148_(), player.m_36316_().getName(), 1);
        awardProRata(server, data, order, player.m_20148_(), player.m_36316_().getName());
        race.after(server, data, player);
        afterDelivery(server, data, order);
        return true;
    }

    // ================================================================== prorata

    /**
     * Verse au joueur le point-valeur pro-rata dû À CE STADE de la commande :
     * {@code points × contribution ÷ required}, moins ce qui a déjà été versé.
     * L'appel idempotent (delta) fait qu'on peut le rejouer à chaque livraison
     * sans jamais double-payer. La contribution prise en compte est bornée à la
     * quantité demandée.
     */
    private static void awardProRata(MinecraftServer server, GoalSavedData data, Order order,
                                     UUID player, @Nullable String name) {
        // Points are rounded down at each stage, and the last unit catches up. With points 100 and
        // need 3, deliveries of 1, 2 and 3 give a due of 33, 66 and 100, so the deltas are 33, 33
        // and 34.
        int need = required(order);
        if (need <= 0) return;
        int contributed = Math.min(data.getOrderContribution(player), need);
        long due = order.points * contributed / need;
        long already = data.getOrderAwarded(player);
        long delta = due - already;
        // Only increases are paid. The awarded total never goes down, so replaying this call pays
        // nothing twice.
        if (delta > 0) {
            data.contribute(player, name, delta);
            data.setOrderAwarded(player, due);
        }
    }

    // =================================================================== vie

    /** Après chaque contribution : barre, completion éventuelle. */
    private static void afterDelivery(MinecraftServer server, GoalSavedData data, Order order) {
        // Progress is compared to the clamped required amount, not the raw order amount.
        if (data.getOrderProgress() < required(order)) {
            GoalBossBarManager.update(server);
            return;
        }
        complete(server, data, order);
    }

    /**
     * Une commande vient d'être remplie : effets, récompenses, puis on bascule
     * sur la suivante (ou on termine la campagne).
     */
    public static void complete(MinecraftServer server, GoalSavedData data, Order order) {
        int index = data.getOrderIndex();
        int need = required(order);
        UUID best = bestContributor(data);
        String topName = best == null ? "personne" : data.getName(best);

        // Tout est capturé AVANT d'avancer : l'affichage et les récompenses parlent
        // de CETTE commande, pas de la suivante.
        Map<UUID, Integer> contributions = new LinkedHashMap<>(data.getOrderContributions());
        List<ChatAnnouncer.Line> podium = podium(data, contributions, need, 3);
        OrderEffects.orderCompleted(server, order, index, total(), data.getDeskLevel(server), data.getDeskPos());

        fireRewards(server, data, order, index, topName);
        tellContributors(server, order, contributions, need);
        data.advanceOrder();
        Order next = current(data);
        // Message personnalisé de la commande, placeholders remplacés.
        String custom = order.message == null || order.message.isBlank()
                ? null : placeholders(order.message, order, index, topName);
        ChatAnnouncer.orderCompleted(server, order, index, total(), podium,
                next, data.getOrderIndex(), custom);
        if (next == null) OrderEffects.campaignFinished(server, data.getDeskLevel(server), data.getDeskPos());
        else announceQuarter(server, data);

        ServerGoal.LOGGER.info("[ServerGoal] Commande {} bouclee : {}", index, order.title);
        GoalBossBarManager.update(server);
        LeaderboardManager.refresh(server);
    }

    /** Les {@code n} plus gros contributeurs, avec leur part pour l'affichage "X (42%)". */
    private static List<ChatAnnouncer.Line> podium(GoalSavedData data,
                                                    Map<UUID, Integer> contributions, int need, int n) {
        List<Map.Entry<UUID, Integer>> list = new ArrayList<>(contributions.entrySet());
        // Sorted by contribution, highest first.
        list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<ChatAnnouncer.Line> out = new ArrayList<>();
        for (int i = 0; i < Math.min(n, list.size()); i++) {
            Map.Entry<UUID, Integer> e = list.get(i);
            // For example, 5 out of 12 is 41.67, shown as 42%.
            int percent = need > 0 ? (int) Math.round(100.0 * e.getValue() / need) : 0;
            out.add(new ChatAnnouncer.Line(data.getName(e.getKey()), e.getValue(), percent));
        }
        return out;
    }

    /**
     * Récapitulatif PERSONNEL aux contributeurs en ligne : la quantité apportée
     * et la part (prorata) du gain.
     */
    private static void tellContributors(MinecraftServer server, Order order,
                                          Map<UUID, Integer> contributions, int need) {
        // Offline contributors get no personal recap.
        for (Map.Entry<UUID, Integer> e : contributions.entrySet()) {
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            if (p == null) continue; // hors ligne
            // Same formula and cap as awardProRata, so the amount shown equals what was paid in
            // total.
            long earned = need > 0 ? order.points * Math.min(e.getValue(), need) / need : 0L;
            ChatAnnouncer.personalShare(p, e.getValue(), need, earned);
        }
    }

    /**
     * Annonce un palier de campagne (25/50/75%) — UNE fois chacun, quand le
     * nombre de commandes terminées égale exactement le seuil.
     */
    private static void announceQuarter(MinecraftServer server, GoalSavedData data) {
        int total = total();
        if (total <= 0) return;
        int done = data.getCompletedOrders();
        for (int percent : new int[]{25, 50, 75}) {
            // With 10 orders, the thresholds are 3, 5 and 8. When thresholds coincide, as with 2
            // orders giving 1, 1 and 2, only the lowest percent is announced. The loop returns on
            // the first match, even if that milestone was already triggered.
            int threshold = (int) Math.ceil(total * percent / 100.0);
            if (done != threshold) continue;
            String id = "campaign-quarter-" + percent;
            if (data.isTriggered(id)) return;
            data.markTriggered(id);
            ChatAnnouncer.campaignQuarter(server, percent, done, total);
            OrderEffects.campaignQuarter(server, percent, data.getDeskLevel(server), data.getDeskPos());
            return;
        }
    }

    private static void fireRewards(MinecraftServer server, GoalSavedData data, Order order,
                                     int index, String topName) {
        // Every reward command runs through this same command source.
        CommandSourceStack src = server.m_129893_().m_81324_();

        if (order.commands != null) {
            // Global commands run once per order. Contributor commands run once per contributor
            // and per line.
            for (String raw : order.commands) runCommand(server, src, order, placeholders(raw, order, index, topName));
        }

        int need = required(order);
        if (order.contributorCommands != null && !order.contributorCommands.isEmpty()) {
            for (Map.Entry<UUID, Integer> e : data.getOrderContributions().entrySet()) {
                String name = data.getName(e.getKey());
                int share = need > 0 ? (int) Math.round(100.0 * e.getValue() / need) : 0;
                for (String raw : order.contributorCommands) {
                    // The generic placeholders are filled first, then the per-contributor values.
                    // The share is rounded like the podium.
                    String cmd = placeholders(raw, order, index, topName)
                            .replace("{player}", name)
                            .replace("{amount}", String.valueOf(e.getValue()))
                            .replace("{share}", String.valueOf(share));
                    runCommand(server, src, order, cmd);
                }
            }
        }

        if (order.items != null && !order.items.isEmpty()) {
            // objets : aux contributeurs en ligne, ou à tous si giveToAll
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                boolean eligible = order.giveToAll || data.getOrderContribution(p.m_20148_()) > 0;
                if (!eligible) continue;
                for (String snbt : order.items) {
                    // The SNBT is parsed again for each player, and each player gets a copy, so no
                    // stack is shared.
                    ItemStack stack = ItemUtil.fromSnbt(snbt);
                    if (!stack.m_41619_()) ItemUtil.give(p, stack.m_41777_());
                }
            }
        }
    }

    private static void runCommand(MinecraftServer server, CommandSourceStack src, Order order, String cmd) {
        if (cmd == null || cmd.isBlank()) return;
        String real = cmd.trim();
        // Only one leading slash is removed.
        if (real.startsWith("/")) real = real.substring(1);
        try {
            // Each command is guarded on its own, so one failing command does not stop the rest.
            server.m_129892_().m_230957_(src, real);
        } catch (Exception e) {
            ServerGoal.LOGGER.error("[ServerGoal] Commande de la commande {} en echec : {}", order.id, real, e);
        }
    }

    private static String placeholders(String s, Order order, int index, String topName) {
        return s.replace("{index}", String.valueOf(index))
                .replace("{total}", String.valueOf(total()))
                .replace("{title}", order.title)
                .replace("{points}", String.valueOf(order.points))
                .replace("{top}", topName);
    }

    // ================================================================ leaders

    private static UUID bestContributor(GoalSavedData data) {
        UUID best = null;
        // Starting at -1 lets a contributor with 0 still be chosen. On a tie, the first entry in
        // iteration order keeps the lead. The result is null when nobody has contributed.
        int max = -1;
        for (Map.Entry<UUID, Integer> e : data.getOrderContributions().entrySet()) {
            if (e.getValue() > max) { max = e.getValue(); best = e.getKey(); }
        }
        return best;
    }

    private static List<String> topContributors(GoalSavedData data, int n) {
        List<Map.Entry<UUID, Integer>> list = new ArrayList<>(data.getOrderContributions().entrySet());
        list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Math.min(n, list.size()); i++) {
            out.add(data.getName(list.get(i).getKey()) + " &7(" + list.get(i).getValue() + ")");
        }
        return out;
    }

    // =============================================================== garde-fous

    /**
     * Vérifie la cohérence de la liste des commandes : chaque commande a une
     * exigence valide (quantité, objet résolu, Cobblemon disponible si besoin).
     * Renvoie les problèmes lisibles (une chaîne par problème).
     */
    public static List<String> validate() {
        List<String> problems = new ArrayList<>();
        List<Order> all = catalog();
        int max = Math.max(1, ServerGoalConfig.get().maxOrderAmount);
        for (int i = 0; i < all.size(); i++) {
            Order o = all.get(i);
            int n = i + 1;
            if (o.req == null) {
                // Without a requirement, the other checks are skipped for this order.
                problems.add("Commande " + n + " : aucune exigence d\u00e9finie.");
                continue;
            }
            if (o.req.amount < 1) {
                problems.add("Commande " + n + " : quantit\u00e9 invalide (" + o.req.amount + ").");
            }
            if (o.req.amount > max) {
                problems.add("Commande " + n + " : quantit\u00e9 " + o.req.amount
                        + " au-dessus du plafond " + max + ".");
            }
            if (o.req.isItem()) {
                // An unreadable id and a well-formed but unknown id are reported differently.
                ResourceLocation id = ResourceLocation.m_135820_(o.req.item);
                if (id == null) {
                    problems.add("Commande " + n + " : identifiant d'objet illisible ("
                            + o.req.item + ").");
                } else if (!BuiltInRegistries.f_257033_.m_7804_(id)) {
                    problems.add("Commande " + n + " : objet introuvable dans ce pack ("
                            + o.req.item + ").");
                }
            } else if (o.req.isPokemon()) {
                if (!CobblemonBridge.available()
                        && problems.stream().noneMatch(p -> p.startsWith("Cobblemon"))) {
                    problems.add("Cobblemon indisponible : " + CobblemonBridge.failureReason()
                            + " \u2014 les commandes de type Pok\u00e9mon ne pourront pas \u00eatre livr\u00e9es.");
                }
                // Les filtres Pokémon ne sont pas validés ici.
            }
        }
        return problems;
    }

    /** Nom affiché de l'objet demandé. */
    public static String itemDisplayName(OrderRequirement req) {
        if (req == null || !req.isItem()) return "";
        ResourceLocation id = ResourceLocation.m_135820_(req.item);
        if (id == null) return req.item;
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        // When the lookup gives null or Items.f_41852_, the raw configured id is shown instead.
        if (item == null || item == Items.f_41852_) return req.item;
        return new ItemStack(item).m_41786_().getString();
    }
}
