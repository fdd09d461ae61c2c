package com.evbeno.servergoal.client;

import com.evbeno.servergoal.net.OrderSnapshotPayload;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Miroir client de l'ordre du jour, alimenté par {@link OrderSnapshotPayload}.
 */
public final class ClientOrderState {

    @Nullable
    private static OrderSnapshotPayload snapshot;
    /** Incrémenté à chaque mise à jour. */
    private static int revision = 0;

    private ClientOrderState() {
    }

    /**
     * Replaces the whole snapshot; it is called on the client thread. Readers compare revision to
     * detect a change, which still works after int overflow.
     */
    public static void accept(OrderSnapshotPayload payload) {
        snapshot = payload;
        revision++;
    }

    @Nullable
    public static OrderSnapshotPayload get() {
        return snapshot;
    }

    public static int revision() {
        return revision;
    }

    /** Entrées d'équipe du dernier snapshot, liste vide sans snapshot. */
    public static List<OrderSnapshotPayload.PartyEntry> party() {
        // Null before the first snapshot arrives.
        return snapshot != null ? snapshot.party() : List.of();
    }
}
