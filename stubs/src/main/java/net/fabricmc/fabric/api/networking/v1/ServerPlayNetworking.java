// Stand-in for Fabric API's ServerPlayNetworking over the in-process connection to the client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() { }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_3222 player, class_2960 channel) {
        class_3244 handler = player.field_13987;
        // Checks the client side's global receiver map, unlike Fabric API, which checks the
        // channels this player's client declared.
        return handler != null && handler.connection != null && ClientPlayNetworking.RECEIVERS.containsKey(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (!canSend(player, channel)) {
            throw new IllegalStateException("The client cannot receive " + channel);
        }
        class_634 peer = player.field_13987.connection;
        // The client's receiver runs at once on this thread.
        ClientPlayNetworking.RECEIVERS.get(channel).receive(peer.client, peer, buf.copy(), ClientPlayNetworking::send);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
