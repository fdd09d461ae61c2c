/*
 * A thin adapter that gives Channel's client side a Fabric-style receive/send API.
 */
package com.evbeno.servergoal.client;

import com.evbeno.servergoal.net.Channel;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Façade over {@link Channel} with a Fabric-style API. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    @FunctionalInterface
    public interface Receiver {
        void receive(Minecraft client, Object handler, FriendlyByteBuf buf, Object sender);
    }

    public static void registerGlobalReceiver(ResourceLocation id, Receiver receiver) {
        // Receivers get the client instance at delivery time, with null for both the handler and
        // the sender, so they must not use those two arguments.
        Channel.onClient(id, buf -> receiver.receive(Minecraft.m_91087_(), null, buf, null));
    }

    public static void send(ResourceLocation id, FriendlyByteBuf buf) {
        Channel.toServer(id, buf);
    }
}
