/*
 * Carries the per-player order panel state from server to client. write and read must handle the
 * same fields in the same order, with the same string length caps: 128 for the objective and the
 * party texts, 256 for the title and item label, 64 for leaderboard names. The two lists are each
 * preceded by their element count. The party is sent before the top entries, and each entry is
 * written field by field.
 */
package com.evbeno.servergoal.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Instantané de la commande en cours pour un joueur donné (panneau joueur).
 * Contient l'avancement collectif et, pour une commande de Pokémon, la liste
 * de l'équipe du joueur.
 */
public record OrderSnapshotPayload(
        String objective,
        int index,
        int total,
        String title,
        int required,
        int progress,
        int myContribution,
        long orderPoints,
        long myTotalPoints,
        boolean pokemonOrder,
        String itemLabel,
        int deliverableNow,
        int myRank,
        int completedOrders,
        int lockedSeconds,
        List<PartyEntry> party,
        List<TopEntry> top) {

    /** Entrée du classement affiché dans le panneau joueur (vue légère). */
    public record TopEntry(String name, long points) {}

    /** Emplacement de l'équipe : libellé, livrabilité et raison si refus. */
    public record PartyEntry(int slot, String label, boolean eligible, String reason) {}

    /**
     * Any field added here must be added to read at the same position, or every later field is
     * read from the wrong bytes.
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130072_(objective, 128);
        buf.m_130130_(index);
        buf.m_130130_(total);
        buf.m_130072_(title, 256);
        buf.m_130130_(required);
        buf.m_130130_(progress);
        buf.m_130130_(myContribution);
        buf.writeLong(orderPoints);
        buf.writeLong(myTotalPoints);
        buf.writeBoolean(pokemonOrder);
        buf.m_130072_(itemLabel, 256);
        buf.m_130130_(deliverableNow);
        buf.m_130130_(myRank);
        buf.m_130130_(completedOrders);
        buf.m_130130_(lockedSeconds);
        // The party count is written first, so that read knows how many four-field entries follow.
        buf.m_130130_(party.size());
        for (PartyEntry e : party) {
            buf.m_130130_(e.slot());
            buf.m_130072_(e.label(), 128);
            buf.writeBoolean(e.eligible());
            buf.m_130072_(e.reason(), 128);
        }
        buf.m_130130_(top.size());
        for (TopEntry t : top) {
            buf.m_130072_(t.name(), 64);
            buf.writeLong(t.points());
        }
    }

    public static OrderSnapshotPayload read(FriendlyByteBuf buf) {
        String objective = buf.m_130136_(128);
        int index = buf.m_130242_();
        int total = buf.m_130242_();
        String title = buf.m_130136_(256);
        int required = buf.m_130242_();
        int progress = buf.m_130242_();
        int mine = buf.m_130242_();
        long pts = buf.readLong();
        long myPts = buf.readLong();
        boolean poke = buf.readBoolean();
        String label = buf.m_130136_(256);
        int deliverable = buf.m_130242_();
        int rank = buf.m_130242_();
        int done = buf.m_130242_();
        int locked = buf.m_130242_();
        int n = buf.m_130242_();
        // The 0..12 clamp only limits the initial capacity. The loop still reads all n entries, so
        // n = 30 gives capacity 12 but 30 entries, and a negative n reads none.
        List<PartyEntry> party = new ArrayList<>(Math.max(0, Math.min(n, 12)));
        for (int i = 0; i < n; i++) {
            party.add(new PartyEntry(buf.m_130242_(), buf.m_130136_(128),
                    buf.readBoolean(), buf.m_130136_(128)));
        }
        int tn = buf.m_130242_();
        // Same pattern for the top list, with capacity clamped to 0..10.
        List<TopEntry> top = new ArrayList<>(Math.max(0, Math.min(tn, 10)));
        for (int i = 0; i < tn; i++) {
            top.add(new TopEntry(buf.m_130136_(64), buf.readLong()));
        }
        // The argument order must follow the record components, not the order of the wire fields.
        return new OrderSnapshotPayload(objective, index, total, title, required, progress,
                mine, pts, myPts, poke, label, deliverable, rank, done, locked, party, top);
    }
}
