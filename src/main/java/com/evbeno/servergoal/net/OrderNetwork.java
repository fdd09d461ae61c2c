/*
 * Handles the server side of the order desk. A delivery request arrives on DELIVER through
 * ServerPlayNetworking and is moved onto the server thread. There handleDeliver checks, in order,
 * that the desk menu is open, that the desk is not being retired, that the season is not locked
 * and that an order exists. It then delivers either every matching inventory stack or one party
 * Pokémon, and re-sends the snapshot. sendSnapshot builds an OrderSnapshotPayload for that one
 * player and also refreshes the item shown on the open desk menu. Every method reads GoalSavedData
 * afresh from the server, so the state is never cached here.
 */
package com.evbeno.servergoal.net;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.block.DeskRetirement;
import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.effect.OrderEffects;
import com.evbeno.servergoal.integration.CobblemonBridge;
import com.evbeno.servergoal.menu.OrderDeskMenu;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderEngine;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.LegacyText;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Couche réseau des commandes : envoi de l'instantané, vitrine du bureau et
 * réception des livraisons.
 */
public final class OrderNetwork {
    /**
     * Channel dispatches on these ids by exact match, so a handler registered under any other id
     * never sees these packets.
     */
    public static final ResourceLocation SNAPSHOT = ServerGoal.rl("order_snapshot");
    public static final ResourceLocation HUD = ServerGoal.rl("hud");
    public static final ResourceLocation DELIVER = ServerGoal.rl("deliver");

    /** Emplacement spécial : livrer les objets de l'inventaire d'un coup. */
    public static final int ALL_ITEMS = -1;

    private OrderNetwork() {}

    /** Récepteur des demandes de livraison. */
    public static void registerServer() {
        // The slot is read from the buffer at once, so the queued task captures only an int. The
        // delivery itself runs later through server.execute, on the server thread, where saved
        // data and inventories are changed.
        ServerPlayNetworking.registerGlobalReceiver(DELIVER, (server, player, handler, buf, sender) -> {
            final int slot = buf.m_130242_();
            server.execute(() -> handleDeliver(player, slot));
        });
    }

    /**
     * Returns without doing anything when the player has no server, so in that case the showcase
     * is not refreshed either.
     */
    public static void sendSnapshot(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // Instantané envoyé seulement si le client a l'addon.
        if (ServerPlayNetworking.canSend(player, SNAPSHOT)) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            snapshot(server, player).write(buf);
            ServerPlayNetworking.send(player, SNAPSHOT, buf);
        }
        // Vitrine toujours à jour, même si seule la commande a changé (achèvement,
        // etc.) sans réouverture du menu.
        updateShowcase(server, player);
    }

    /** Vitrine du menu : la commande écrite sur le bloc (icône + quantité). */
    private static void updateShowcase(MinecraftServer server, ServerPlayer player) {
        // Only acts when the player's current container is the desk menu; otherwise the call is a
        // no-op.
        if (!(player.f_36096_ instanceof OrderDeskMenu menu)) return;
        GoalSavedData data = GoalSavedData.get(server);
        Order order = OrderEngine.current(data);
        // The empty stack is kept when there is no order, the order is not an item order, or the
        // item id is null or absent from the registry.
        ItemStack shown = ItemStack.f_41583_;
        if (order != null && order.req != null && order.req.isItem()) {
            ResourceLocation id = ResourceLocation.m_135820_(order.req.item);
            if (id != null && BuiltInRegistries.f_257033_.m_7804_(id)) {
                shown = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
                // The shown count is the required amount clamped to 1..64. For example, 200
                // required shows 64, and 0 required shows 1.
                shown.m_41764_(Math.min(64, Math.max(1, OrderEngine.required(order))));
            }
        }
        menu.setShowcase(shown);
    }

    /** Instantané de la commande en cours pour un joueur. */
    public static OrderSnapshotPayload snapshot(MinecraftServer server, ServerPlayer player) {
        // Rank, top three, completed count and lock time are computed first, because they are
        // filled in even when the campaign is finished.
        GoalSavedData data = GoalSavedData.get(server);
        Order order = OrderEngine.current(data);
        int total = OrderEngine.total();
        String objective = ServerGoalConfig.get().objectiveName;
        int completed = data.getCompletedOrders();
        int lockedSec = lockedSeconds(data);
        int rank = data.getRank(player.m_20148_());
        List<OrderSnapshotPayload.TopEntry> top = top(data);

        // With no current order the payload is sent with zero amounts, no Pokémon flag, an empty
        // label and an empty party.
        if (order == null) {
            return new OrderSnapshotPayload(objective, data.getOrderIndex(), total,
                    "Toutes les commandes sont bouclées", 0, 0, 0, 0,
                    data.getPlayerPoints(player.m_20148_()), false, "", 0,
                    rank, completed, lockedSec, List.of(), top);
        }

        // A null requirement counts as a non-Pokémon order, so it goes down the item path.
        boolean pokemon = order.req != null && order.req.isPokemon();
        String label = pokemon ? "" : OrderEngine.itemDisplayName(order.req);
        List<OrderSnapshotPayload.PartyEntry> party = new ArrayList<>();
        int deliverable = 0;
        // For Pokémon orders, deliverable is the number of party members that pass matchesPokemon.
        // Each refused member carries its refusal reason. For example, a level-12 shiny reads
        // "<name> Niv.12 (chromatique)".
        if (pokemon) {
            for (CobblemonBridge.PartyPokemon p : CobblemonBridge.party(player)) {
                boolean eligible = OrderEngine.matchesPokemon(data, order.req, p);
                String reason = eligible ? "" : OrderEngine.refusalReason(data, order.req, p);
                String text = p.displayName() + " Niv." + p.level() + (p.shiny() ? " (chromatique)" : "");
                party.add(new OrderSnapshotPayload.PartyEntry(p.slot(), text, eligible, reason));
                if (eligible) deliverable++;
            }
        } else {
            // For item orders, deliverable is the total item count across all matching stacks, not
            // the number of stacks.
            deliverable = countMatchingInInventory(player, order);
        }

        return new OrderSnapshotPayload(objective, data.getOrderIndex(), total, order.title,
                OrderEngine.required(order), data.getOrderProgress(),
                data.getOrderContribution(player.m_20148_()), order.points,
                data.getPlayerPoints(player.m_20148_()), pokemon, label, deliverable,
                rank, completed, lockedSec, party, top);
    }

    /** Temps restant du verrou de saison, en secondes, borné à un int. */
    private static int lockedSeconds(GoalSavedData data) {
        // Clamps the long to int range, so 3,000,000,000 seconds becomes 2,147,483,647. Values
        // inside the range pass through unchanged.
        long s = SeasonClock.remainingSeconds(data);
        return (int) Math.min(s, Integer.MAX_VALUE);
    }

    /** Top 3 au format léger du snapshot. */
    private static List<OrderSnapshotPayload.TopEntry> top(GoalSavedData data) {
        // Each of the top three UUIDs is turned into a display name through data.getName before it
        // goes into the lightweight entry.
        List<OrderSnapshotPayload.TopEntry> out = new ArrayList<>(3);
        for (Map.Entry<UUID, Long> e : data.getTop(3)) {
            out.add(new OrderSnapshotPayload.TopEntry(data.getName(e.getKey()), e.getValue()));
        }
        return out;
    }

    private static int countMatchingInInventory(ServerPlayer player, Order order) {
        int n = 0;
        // Sums the full stack sizes of every matching stack in this inventory list. It is used
        // only for display, and nothing is removed here.
        for (ItemStack st : player.m_150109_().f_35974_) {
            if (OrderEngine.matchesItem(order.req, st)) n += st.m_41613_();
        }
        return n;
    }

    // --- livraison (depuis le menu du bureau) ------------------------------------

    private static void handleDeliver(ServerPlayer player, int slot) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // On ne livre que depuis le menu du bureau ouvert.
        if (!(player.f_36096_ instanceof OrderDeskMenu)) return;

        // Bureau en cours de retrait : on ferme le menu.
        if (DeskRetirement.active()) { player.m_6915_(); return; }

        // Saison verrouillée : on refuse la demande avant toute livraison.
        GoalSavedData data = GoalSavedData.get(server);
        // A locked season rejects the request before anything is removed. The refusal message and
        // effect are sent, then a snapshot so the client panel shows the lock.
        if (SeasonClock.locked(data)) {
            player.m_5661_(SeasonClock.refusal(data), false);
            OrderEffects.refused(player);
            sendSnapshot(player);
            return;
        }

        Order order = OrderEngine.current(data);
        // Unlike the other exits, this one sends no snapshot.
        if (order == null) {
            msg(player, "&7La campagne est terminée : plus rien à livrer.");
            return;
        }

        if (slot == ALL_ITEMS) {
            deliverItemsFromInventory(server, player, order);
        } else {
            deliverPokemon(server, player, slot);
        }
        // Reached after either kind of delivery, whether it succeeded or not, so the panel and the
        // showcase reflect the new progress.
        sendSnapshot(player);
    }

    /** Livre tout ce que le joueur porte qui correspond à une commande d'objets. */
    private static void deliverItemsFromInventory(MinecraftServer server, ServerPlayer player, Order order) {
        // Guards the ALL_ITEMS request against a current order that asks for a Pokémon, or has no
        // requirement.
        if (order.req == null || !order.req.isItem()) {
            msg(player, "&7Cette commande ne demande pas d'objets.");
            return;
        }
        int delivered = 0;
        // Each matching stack is offered in full to OrderEngine.deliverItems. The stack is then
        // shrunk in place by the amount actually taken, which can be less than the stack size.
        for (ItemStack st : player.m_150109_().f_35974_) {
            if (st.m_41619_() || !OrderEngine.matchesItem(order.req, st)) continue;
            int taken = OrderEngine.deliverItems(server, player, st, st.m_41613_());
            if (taken > 0) {
                st.m_41774_(taken);
                delivered += taken;
            }
            // Stops once the current order is no longer this same object, for example after this
            // delivery completes it. The remaining stacks are then not delivered against a
            // different order.
            if (OrderEngine.current(GoalSavedData.get(server)) != order) break;
        }
        if (delivered > 0) {
            player.m_150109_().m_6596_();
            msg(player, "&aLivré : &f" + delivered + " &7×&f " + OrderEngine.itemDisplayName(order.req));
            // Feedback receives the total count over all stacks so that the share is relative to
            // the whole delivery.
            feedback(server, player, false, delivered);
        } else {
            msg(player, "&7Rien à livrer : tu n'as pas l'objet demandé dans ton inventaire.");
            OrderEffects.refused(player);
        }
    }

    /** Livre un Pokémon de l'équipe désigné par son emplacement. */
    private static void deliverPokemon(MinecraftServer server, ServerPlayer player, int slot) {
        // Without the bridge no Pokémon can be looked up, so the player is told why and nothing
        // else happens.
        if (!CobblemonBridge.available()) {
            msg(player, "&cImpossible de livrer un Pokémon : " + CobblemonBridge.failureReason() + ".");
            return;
        }
        CobblemonBridge.PartyPokemon target = null;
        // The slot comes from the client. If no party member has it anymore, for example after the
        // team changed, the request is refused with a message.
        for (CobblemonBridge.PartyPokemon p : CobblemonBridge.party(player)) {
            if (p.slot() == slot) { target = p; break; }
        }
        if (target == null) {
            msg(player, "&7Ce Pokémon n'est plus dans ton équipe.");
            return;
        }
        // On refusal the reason is recomputed against the order that is current now. It falls back
        // to a generic text if there is no order or no requirement.
        if (OrderEngine.deliverPokemon(server, player, target)) {
            msg(player, "&aConfié à la Collecte : &f" + target.displayName());
            feedback(server, player, true, 1);
        } else {
            OrderEffects.refused(player);
            GoalSavedData data = GoalSavedData.get(server);
            Order order = OrderEngine.current(data);
            String why = order != null && order.req != null
                    ? OrderEngine.refusalReason(data, order.req, target) : "Livraison refusée.";
            msg(player, "&c" + why);
        }
    }

    /** Réponse du bureau après une livraison réussie. */
    private static void feedback(MinecraftServer server, ServerPlayer player, boolean pokemon, int delivered) {
        // ratio is overall progress over the required amount, and share is this delivery over the
        // required amount, both capped at 1. For example, with need 64, progress 48 and delivered
        // 16, ratio is 0.75 and share is 0.25. If the order just finished or need is 0, both stay
        // 1.
        GoalSavedData data = GoalSavedData.get(server);
        Order order = OrderEngine.current(data);
        float ratio = 1.0f;
        float share = 1.0f;
        if (order != null) {
            int need = OrderEngine.required(order);
            if (need > 0) {
                ratio = Math.min(1.0f, (float) data.getOrderProgress() / need);
                share = Math.min(1.0f, (float) delivered / need);
            }
        }
        OrderEffects.delivered(
                player, data.getDeskPos(), ratio, share, pokemon);
    }

    /**
     * The text uses '&' colour codes, which LegacyText.info turns into a chat component.
     */
    private static void msg(ServerPlayer player, String legacy) {
        player.m_5661_(LegacyText.info(legacy), false);
    }
}
