/*
 * Carries one slot index in a custom network payload, where -1 asks for every item to be
 * delivered; the codec sends it as a VarInt, and every instance reports the single shared TYPE.
 */
package com.evbeno.servergoal.net;

import com.evbeno.servergoal.ServerGoal;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DeliverPayload(int slot) implements CustomPacketPayload {

    /** Slot cờ nghĩa là "nộp tất cả vật phẩm". */
    public static final int ALL_ITEMS = -1;

    public static final CustomPacketPayload.Type<DeliverPayload> TYPE =
            new CustomPacketPayload.Type<>(ServerGoal.rl("deliver"));

    /**
     * The read lambda must mirror the write lambda, one VarInt each, or the decoded slot will not
     * match the one sent.
     */
    public static final StreamCodec<FriendlyByteBuf, DeliverPayload> CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeVarInt(payload.slot),
            (buf) -> new DeliverPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Every instance returns the same static TYPE, whatever its slot value.
        return TYPE;
    }
}
