/*
 * Stores the client-only dark-theme preference as a small pretty-printed JSON object in the
 * loader's config directory. loadDarkTheme reads this file, and saveDarkTheme overwrites all of
 * it.
 */
package com.obdelia.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.obdelia.ObdeLiaMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class DiaryClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private DiaryClientConfig() {
    }

    private static Path getConfigFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(ObdeLiaMod.MOD_ID + "-client.json");
    }

    /**
     * Returns true when the file is absent, empty, lacks the darkTheme key, or fails to read or
     * parse; any exception is logged rather than thrown.
     */
    public static boolean loadDarkTheme() {
        Path file = getConfigFile();
        if (!Files.exists(file)) {
            return true;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root != null && root.has("darkTheme")) {
                return root.get("darkTheme").getAsBoolean();
            }
        } catch (Exception e) {
            ObdeLiaMod.LOGGER.error("Failed to load world diary client config", e);
        }
        return true;
    }

    public static void saveDarkTheme(boolean darkTheme) {
        Path file = getConfigFile();
        try {
            // Missing parent directories are created before writing. The file is rewritten with
            // only the darkTheme key, so any other keys are dropped. IO failures are logged, not
            // thrown.
            Files.createDirectories(file.getParent());
            JsonObject root = new JsonObject();
            root.addProperty("darkTheme", darkTheme);
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            ObdeLiaMod.LOGGER.error("Failed to save world diary client config", e);
        }
    }
}
