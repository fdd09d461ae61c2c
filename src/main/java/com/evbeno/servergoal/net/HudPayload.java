package com.evbeno.servergoal.net;

import net.minecraft.network.FriendlyByteBuf;

/**
 * État du HUD de commande envoyé au client.
 */
public record HudPayload(boolean visible, int mode, String objective, int index, int total,
                         String title, String item, int progress, int required,
                         String points, String time, float fraction) {

    /** Plus de commande active : campagne terminée. */
    public static final int MODE_FINISHED = 2;
    /** Commande en cours. */
    public static final int MODE_ORDER = 0;
    /** Compte à rebours. */
    public static final int MODE_COUNTDOWN = 1;

    /** HUD masqué. */
    public static final HudPayload HIDDEN = new HudPayload(false, MODE_ORDER, "", 0, 0, "", "", 0, 0, "", "", 0f);

    /** Copie identique avec un nouveau drapeau {@code visible}. */
    public HudPayload withVisible(boolean v) {
        // Every field is copied unchanged except visible.
        return new HudPayload(v, mode, objective, index, total, title, item,
                progress, required, points, time, fraction);
    }

    /**
     * There is no tag or version before the fields, so the write order here and the read order
     * must stay identical.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(visible);
        buf.m_130130_(mode);
        buf.m_130070_(objective);
        buf.m_130130_(index);      // index commande
        buf.m_130130_(total);      // total commandes
        buf.m_130070_(title);      // titre commande
        buf.m_130070_(item);
        buf.m_130130_(progress);
        buf.m_130130_(required);
        buf.m_130070_(points);
        buf.m_130070_(time);
        buf.writeFloat(fraction);
    }

    public static HudPayload read(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the constructor parameter order is also the
        // read order on the wire.
        return new HudPayload(buf.readBoolean(), buf.m_130242_(), buf.m_130277_(), buf.m_130242_(),
                buf.m_130242_(), buf.m_130277_(), buf.m_130277_(), buf.m_130242_(),
                buf.m_130242_(), buf.m_130277_(), buf.m_130277_(), buf.readFloat());
    }
}
