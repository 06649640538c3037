// Stand-in for Minecraft's integrated MinecraftServer: one world folder, three dimensions, one thread.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_7924;

public class MinecraftServer {
    private static final class_5321<class_2378<class_1937>> DIMENSIONS =
            class_5321.ofRegistry(new class_2960("minecraft", "dimension"));

    private final Path worldDir;
    private final class_5455 registryManager = new class_5455();
    private final class_3324 playerManager = new class_3324();
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final GameProfile host;

    /** The local client's integrated server on the world folder {@code worldDir}, hosted by the client's player. */
    public MinecraftServer(Path worldDir) {
        this(worldDir, new GameProfile(class_310.method_1551().getSessionUuid(), class_310.method_1551().getSessionName()));
    }

    /** A server on the world folder {@code worldDir}, with the overworld, the nether and the end; {@code host} may be null. */
    public MinecraftServer(Path worldDir, GameProfile host) {
        this.worldDir = worldDir;
        this.host = host;
        class_2378<class_1959> biomes = registryManager.method_30530(class_7924.field_41236);
        Map<String, String> defaultBiomes = Map.of("overworld", "plains", "the_nether", "nether_wastes", "the_end", "the_end");
        for (String dimension : List.of("overworld", "the_nether", "the_end")) {
            class_1959 biome = biomes.register(new class_2960("minecraft", defaultBiomes.get(dimension)), new class_1959());
            worlds.put(dimension, new class_3218(this,
                    class_5321.of(DIMENSIONS, new class_2960("minecraft", dimension)), biome));
        }
    }

    public class_5455 getRegistryManager() {
        return registryManager;
    }

    public boolean method_19466(GameProfile profile) {
        return profile.equals(host);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return worlds.get("overworld");
    }

    /** @param dimension "overworld", "the_nether" or "the_end" */
    public class_3218 getWorld(String dimension) {
        return worlds.get(dimension);
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.getRelativePath()).normalize();
    }

    public void execute(Runnable task) {
        // Runs the task at once on the caller's thread, while Minecraft queues a task sent from
        // another thread for the server thread.
        task.run();
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        worlds.values().forEach(class_3218::tick);
        playerManager.method_14571().forEach(class_3222::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Lets the client's player join at the overworld spawn: the server's join event, then the client's. */
    public class_3222 connect(class_310 client) {
        class_3218 overworld = method_30002();
        class_3222 player = new class_3222(overworld, client.getSessionUuid(), client.getSessionName());
        class_2338 spawn = overworld.method_43126();
        player.setPosition(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        playerManager.method_14571().add(player);
        class_3244 serverHandler = new class_3244(player);
        player.field_13987 = serverHandler;
        class_634 clientHandler = new class_634(client, serverHandler);
        serverHandler.connection = clientHandler;
        client.onJoin(clientHandler);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(serverHandler,
                (channel, buf) -> ServerPlayNetworking.send(player, channel, buf), this);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(clientHandler, ClientPlayNetworking::send, client);
        return player;
    }

    /** Stops the server: the stopping event, then every player is disconnected. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : playerManager.method_14571()) {
            if (player.field_13987.connection != null) {
                player.field_13987.connection.client.onDisconnect();
            }
            player.field_13987.connection = null;
        }
        // Nothing is saved and no stopped event fires here, while Minecraft saves players and
        // worlds and then fires the server-stopped event.
        playerManager.method_14571().clear();
    }
}
