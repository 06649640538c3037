// Stand-in for Fabric Loader's game launch: sets the game directory, then starts every mod's entrypoints.
package net.fabricmc.loader.impl;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private Path gameDir;

    private FabricLoaderImpl() { }

    /**
     * Starts a new game session in {@code gameDir}, like the launcher's {@code --gameDir}. What an earlier
     * session registered is dropped, then the client is created and the "main" and "client" entrypoints run.
     */
    public static class_310 launch(Path gameDir) {
        Event.clearAll();
        ServerPlayNetworking.RECEIVERS.clear();
        ClientPlayNetworking.RECEIVERS.clear();
        INSTANCE.gameDir = gameDir.toAbsolutePath();
        class_310 client = new class_310(INSTANCE.gameDir.toFile());
        for (ModMetadata mod : ModMetadata.all()) {
            for (String name : mod.mainEntrypoints()) {
                ((ModInitializer) instantiate(name)).onInitialize();
            }
        }
        for (ModMetadata mod : ModMetadata.all()) {
            for (String name : mod.clientEntrypoints()) {
                ((ClientModInitializer) instantiate(name)).onInitializeClient();
            }
        }
        return client;
    }

    private static Object instantiate(String className) {
        try {
            // Only a public no-argument constructor is used here. Fabric Loader's default adapter
            // also accepts Class::field and Class::method entrypoints.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
