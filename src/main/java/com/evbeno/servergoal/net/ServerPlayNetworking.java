package com.evbeno.servergoal.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Façade « style Fabric » par-dessus notre canal Forge, pour que le code des
 * commandes garde l'API habituelle (canSend / send / registerGlobalReceiver)
 * tout en passant par le protocole réseau de Forge. Les arguments
 * {@code handler} et {@code sender} transmis au receveur sont toujours nuls.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** Réception d'un paquet émis par un client (serveur). */
    @FunctionalInterface
    public interface Receiver {
        void receive(MinecraftServer server, ServerPlayer player, Object handler,
                     FriendlyByteBuf buf, Object sender);
    }

    /**
     * The server comes from player.f_8924_. handler and sender are always passed as null.
     */
    public static void registerGlobalReceiver(ResourceLocation id, Receiver receiver) {
        Channel.onServer(id,
                (player, buf) -> receiver.receive(player.f_8924_, player, null, buf, null));
    }

    /** Le client a-t-il l'addon (et donc ce canal) ? */
    public static boolean canSend(ServerPlayer player, ResourceLocation id) {
        // The id is ignored: this is true for every id once the channel is present.
        return Channel.present(player);
    }

    public static void send(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        // There is no presence check here, so callers test canSend first.
        Channel.toPlayer(player, id, buf);
    }
}
