// Stand-in for Fabric API's ClientPlayNetworking over the in-process connection to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() { }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_2960 channel) {
        class_634 handler = class_310.method_1551().method_1562();
        // Checks the server side's global receiver map, unlike Fabric API, which checks the
        // channels the connected server declared.
        return handler != null && ServerPlayNetworking.RECEIVERS.containsKey(channel);
    }

    public static void send(class_2960 channel, class_2540 buf) {
        if (!canSend(channel)) {
            throw new IllegalStateException("The server cannot receive " + channel);
        }
        class_3244 peer = class_310.method_1551().method_1562().connection;
        class_3222 player = peer.field_14140;
        // The receiver runs at once on this thread.
        ServerPlayNetworking.RECEIVERS.get(channel).receive(player.method_5682(), player, peer, buf.copy(),
                (id, reply) -> ServerPlayNetworking.send(player, id, reply));
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
