/*
 * Drives the Adept quest menu between server and client. open and handle both build a View from
 * QuestEngine's team state and send it on OPEN, only to clients that have the addon. Actions
 * arrive on ACTION as an entity id and an action code. They are moved onto the server thread,
 * checked against the player's state and the nearby Adept, applied, and answered with a fresh
 * View. The result of a delivery decides the close flag in that reply.
 */
package com.evbeno.servergoal.net;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.entity.AdeptEntity;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.quest.QuestCatalog;
import com.evbeno.servergoal.quest.QuestData;
import com.evbeno.servergoal.quest.QuestEngine;
import com.evbeno.servergoal.season.SeasonClock;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Serveur ↔ client : ouverture/actualisation du menu du PNJ Adepte et traitement
 * de ses actions (accepter, livrer). La livraison est évaluée sur le serveur.
 */
public final class QuestNetwork {
    /**
     * OPEN carries View packets to the client, and ACTION carries an entity id and an action code
     * back to the server.
     */
    public static final ResourceLocation OPEN = ServerGoal.rl("adept_open");
    public static final ResourceLocation ACTION = ServerGoal.rl("adept_action");

    /**
     * Any other action code applies nothing, but handle still replies with a fresh View.
     */
    public static final int ACT_ACCEPT = 0;
    public static final int ACT_DELIVER = 1;

    /**
     * view picks LOCKED before FINISHED, and only falls back to OFFER or ACCEPTED while an order
     * remains.
     */
    public static final int STATE_OFFER = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_FINISHED = 2;  // tout bouclé
    public static final int STATE_LOCKED = 3;    // verrouillé (saison)

    /** Snapshot envoyé à l'ouverture du menu (et réutilisé pour l'actualisation). */
    public record View(int entityId, int state, int act, String actName, int index, int total,
                       String title, String item, int required, int progress, int carried,
                       String team, int rank, boolean close, long remainingMs) {
        /**
         * read mirrors this order exactly. remainingMs uses its own writer, paired with the last
         * reader in read.
         */
        public void write(FriendlyByteBuf b) {
            b.m_130130_(entityId); b.m_130130_(state); b.m_130130_(act);
            b.m_130070_(actName); b.m_130130_(index); b.m_130130_(total);
            b.m_130070_(title); b.m_130070_(item);
            b.m_130130_(required); b.m_130130_(progress); b.m_130130_(carried);
            b.m_130070_(team); b.m_130130_(rank); b.writeBoolean(close);
            b.m_130103_(remainingMs);
        }
        public static View read(FriendlyByteBuf b) {
            return new View(b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130277_(),
                    b.m_130242_(), b.m_130242_(), b.m_130277_(), b.m_130277_(),
                    b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130277_(),
                    b.m_130242_(), b.readBoolean(), b.m_130258_());
        }
    }

    private QuestNetwork() {}

    /** Récepteur des actions venant du client. */
    public static void registerServer() {
        // Both ints are read before the task is queued, so only plain values cross to the server
        // thread.
        ServerPlayNetworking.registerGlobalReceiver(ACTION, (server, player, handler, buf, sender) -> {
            int entityId = buf.m_130242_();
            int action = buf.m_130242_();
            server.execute(() -> handle(player, entityId, action));
        });
    }

    /** Ouvre le menu du PNJ pour un joueur (appelé à l'interaction). */
    public static void open(ServerPlayer player, AdeptEntity adept) {
        send(player, view(player, adept, false));
    }

    private static void handle(ServerPlayer player, int entityId, int action) {
        // Returns silently unless quests are enabled and both player state checks pass.
        if (!QuestEngine.enabled() || player.m_5833_() || !player.m_6084_()) return;
        Entity e = player.m_9236_().m_6815_(entityId);
        // The entity id comes from the client, so it must resolve in the player's own level to an
        // AdeptEntity that passes the 64.0 distance check.
        if (!(e instanceof AdeptEntity adept) || player.m_20280_(adept) > 64.0) return;
        boolean close = false;
        // Only a delivery can set close. Accept always leaves the menu open.
        if (action == ACT_ACCEPT) {
            QuestEngine.accept(player);
        } else if (action == ACT_DELIVER) {
            close = QuestEngine.deliver(player, adept);
        }
        // The view is re-sent even when nothing changed, so the client refreshes after every
        // action.
        send(player, view(player, adept, close));
    }

    /**
     * A locked season shows act 1 with zero amounts and the remaining lock time. A finished team
     * shows the last act, with its index equal to the total.
     */
    private static View view(ServerPlayer player, AdeptEntity adept, boolean close) {
        QuestData.Team t = QuestEngine.team(player);
        int total = QuestEngine.total();
        Order o = QuestEngine.current(t);
        if (QuestEngine.locked(player.f_8924_)) {
            return new View(adept.m_19879_(), STATE_LOCKED, 1, QuestCatalog.actName(1), 0, total,
                    "", "", 0, 0, 0, t.name, t.rank, close,
                    SeasonClock.remainingMs(GoalSavedData.get(player.f_8924_)));
        }
        if (o == null) {
            int last = QuestCatalog.ACTS.length;
            return new View(adept.m_19879_(), STATE_FINISHED, last, QuestCatalog.actName(last), total, total,
                    "", "", 0, 0, 0, t.name, t.rank, close, 0L);
        }
        // The act shown is derived from the team's order index through QuestCatalog.actOf.
        int act = QuestCatalog.actOf(t.index);
        return new View(adept.m_19879_(), t.accepted ? STATE_ACCEPTED : STATE_OFFER, act,
                QuestCatalog.actName(act), t.index, total,
                o.title, o.req.item, QuestEngine.required(o), t.progress,
                QuestEngine.carried(player, o.req.item), t.name, t.rank, close, 0L);
    }

    /**
     * Nothing is sent to clients without the addon, so for them open and handle have no visible
     * effect.
     */
    private static void send(ServerPlayer player, View v) {
        if (!ServerPlayNetworking.canSend(player, OPEN)) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        v.write(buf);
        ServerPlayNetworking.send(player, OPEN, buf);
    }
}
