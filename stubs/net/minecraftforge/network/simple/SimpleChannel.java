// Stand-in for Forge's SimpleChannel: messages encoded to bytes, handed between the server and
// this process's client, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class SimpleChannel {
    /** The server-side player of this process's client; set by the launcher while it is online. */
    @Nullable
    public static ServerPlayer clientPlayer;

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts,
            Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version.get();
        this.clientAccepts = clientAccepts;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    /** isRemotePresent: only this process's client has the mod, so the channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.remote() != null && clientAccepts.test(version);
    }

    /** send: to a player whose client has the channel; others get nothing. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = target.player();
        if (player.f_8906_ == null || !isRemotePresent(player.f_8906_.f_9742_)) return;
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
    }

    /** sendToServer: from this process's client to its player on the server. */
    public <M> void sendToServer(M message) {
        if (clientPlayer == null) return;
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, clientPlayer));
    }

    /** Encodes the message to bytes and decodes a new one from a copy, as a wire would. */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, out);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        M received = codec.decoder().apply(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
        codec.handler().accept(received, () -> context);
    }
}
