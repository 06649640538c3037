package com.obdelia.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.obdelia.ObdeLiaMod;
import com.obdelia.data.AutoEntryType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

/**
 * Per-category config toggles, persisted server-side to
 * {@code config/world-diary-config.json}.
 *
 * <p>Each {@link AutoEntryType} maps to a boolean, defaulting to enabled.
 * Clients hold a copy received via
 * {@link com.obdelia.network.DiaryNetworking#SYNC_CONFIG}.
 */
public final class DiaryConfig {

    private static final Logger LOGGER = ObdeLiaMod.LOGGER;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * EnumMap iterates in AutoEntryType declaration order. The map is static, so one state is
     * shared by the whole process until load resets it.
     */
    private static final Map<AutoEntryType, Boolean> ENABLED =
            new EnumMap<>(AutoEntryType.class);

    private DiaryConfig() { }

    /** Whether auto-entries of this type should currently be recorded. */
    public static boolean isEnabled(AutoEntryType type) {
        // Types absent from the map count as enabled, which matches the baseline that load writes.
        return ENABLED.getOrDefault(type, true);
    }

    /** Sets whether auto-entries of this type should be recorded. */
    public static void setEnabled(AutoEntryType type, boolean enabled) {
        ENABLED.put(type, enabled);
    }

    /** A defensive copy of the current state, for serialization to clients. */
    public static Map<AutoEntryType, Boolean> snapshot() {
        // The copy lists every type, including ones never set, so clients always receive the full
        // table.
        Map<AutoEntryType, Boolean> copy = new EnumMap<>(AutoEntryType.class);
        for (AutoEntryType type : AutoEntryType.values()) {
            copy.put(type, isEnabled(type));
        }
        return copy;
    }

    /**
     * Loads config from disk, replacing any in-memory state. A missing file or
     * missing keys fall back to the enabled-by-default baseline; read errors
     * are logged.
     */
    public static void load(MinecraftServer server) {
        // The map is reset to all-enabled before reading, so a key missing from the file becomes
        // enabled rather than keeping the previous value.
        for (AutoEntryType type : AutoEntryType.values()) {
            ENABLED.put(type, true);
        }
        Path file = getConfigFile(server);
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return;
            }
            for (AutoEntryType type : AutoEntryType.values()) {
                // Unknown keys in the file are ignored. A value that cannot be read as a boolean
                // jumps to the catch: types already read keep their values and the rest stay
                // enabled.
                if (root.has(type.name())) {
                    ENABLED.put(type, root.get(type.name()).getAsBoolean());
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load world diary config from {}", file, e);
        }
    }

    /** Writes current state to disk. */
    public static void save(MinecraftServer server) {
        Path file = getConfigFile(server);
        try {
            Files.createDirectories(file.getParent());
            JsonObject root = new JsonObject();
            for (AutoEntryType type : AutoEntryType.values()) {
                root.addProperty(type.name(), isEnabled(type));
            }
            // Every type is written, so the saved file always lists the full set.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save world diary config to {}", file, e);
        }
    }

    private static Path getConfigFile(MinecraftServer server) {
        // One file serves every world, placed in Fabric's config directory.
        return FabricLoader.getInstance().getConfigDir().resolve("world-diary-config.json");
    }
}
