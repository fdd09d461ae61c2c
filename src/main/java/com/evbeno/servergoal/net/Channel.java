package com.evbeno.servergoal.net;

import com.evbeno.servergoal.ServerGoal;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Canal unique partagé par tous les paquets de l'addon (serveur <-> client).
 *
 * On utilise un TYPE UNIQUE ({@link Raw}) qui ne transporte que l'identifiant du
 * canal logique et les octets bruts : chaque {@code Payload} du jeu est encodé/décodé
 * de façon autonome via son propre {@code write}/{@code read}.
 */
public final class Channel {
    /**
     * Both sides must report this same string. acceptMissingOr also admits a peer that lacks the
     * channel entirely, so senders check present() before sending.
     */
    private static final String PROTOCOL = "1";

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ServerGoal.rl("main"), () -> PROTOCOL,
            NetworkRegistry.acceptMissingOr(PROTOCOL),
            NetworkRegistry.acceptMissingOr(PROTOCOL));

    /** Canal + charge utile brute. */
    private record Raw(ResourceLocation id, FriendlyByteBuf data) {}

    private static final Map<ResourceLocation, BiConsumer<ServerPlayer, FriendlyByteBuf>> SERVER = new HashMap<>();
    private static final Map<ResourceLocation, Consumer<FriendlyByteBuf>> CLIENT = new HashMap<>();

    private Channel() {}

    /** Enregistre le message unique. */
    public static void init() {
        // Only one message type exists, at index 0. Every logical packet travels as a Raw keyed by
        // its id, so a new packet needs onServer/onClient, not a new registration.
        CHANNEL.registerMessage(0, Raw.class, Channel::encode, Channel::decode, Channel::handle);
    }

    /**
     * The field order here (id, length, bytes) must match decode. The bytes are copied from the
     * reader index without advancing it, so the source buffer stays readable.
     */
    private static void encode(Raw raw, FriendlyByteBuf out) {
        out.m_130085_(raw.id());
        int n = raw.data().readableBytes();
        out.m_130130_(n);
        out.writeBytes(raw.data(), raw.data().readerIndex(), n);
    }

    private static Raw decode(FriendlyByteBuf in) {
        ResourceLocation id = in.m_130281_();
        int n = in.m_130242_();
        // A length outside 0..remaining bytes is rejected before allocating. For example, n = 1000
        // with 20 bytes left throws instead of over-reading.
        if (n < 0 || n > in.readableBytes()) {
            throw new DecoderException("Invalid payload length: " + n);
        }
        // The payload is copied into its own buffer, so handlers read independently of the
        // incoming frame.
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer(n));
        in.readBytes(data, n);
        return new Raw(id, data);
    }

    private static void handle(Raw raw, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The packet is marked handled even when no receiver matches, so unknown ids are dropped
        // silently.
        c.setPacketHandled(true);
        if (c.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ServerPlayer player = c.getSender();
            BiConsumer<ServerPlayer, FriendlyByteBuf> h = SERVER.get(raw.id());
            // The handler runs here without enqueueWork. Server receivers defer to the server
            // thread themselves, as OrderNetwork and QuestNetwork do. A null sender drops the
            // packet.
            if (player != null && h != null) h.accept(player, raw.data());
        } else {
            Consumer<FriendlyByteBuf> h = CLIENT.get(raw.id());
            if (h != null) h.accept(raw.data());
        }
    }

    /** Enregistre un receveur de paquets émis PAR un client vers le serveur. */
    public static void onServer(ResourceLocation id, BiConsumer<ServerPlayer, FriendlyByteBuf> handler) {
        // Registering the same id again replaces the earlier handler.
        SERVER.put(id, handler);
    }

    /** Enregistre un receveur de paquets émis PAR le serveur vers ce client. */
    public static void onClient(ResourceLocation id, Consumer<FriendlyByteBuf> handler) {
        CLIENT.put(id, handler);
    }

    /** Vrai si le client distant a l'addon installé (canal négocié par Forge). */
    public static boolean present(ServerPlayer player) {
        // Returns false rather than throwing when player.f_8906_ is null.
        return player.f_8906_ != null
                && CHANNEL.isRemotePresent(player.f_8906_.f_9742_);
    }

    /** Envoie un paquet à un client. */
    public static void toPlayer(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Raw(id, buf));
    }

    /** Envoie un paquet au serveur (depuis le client). */
    public static void toServer(ResourceLocation id, FriendlyByteBuf buf) {
        CHANNEL.sendToServer(new Raw(id, buf));
    }
}
