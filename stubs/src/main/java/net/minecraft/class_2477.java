// Stand-in for Minecraft's class_2477 (Language): English texts from assets/<id>/lang/en_us.json of the game and each mod.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.impl.ModMetadata;

public final class class_2477 {
    private static Map<String, String> texts;

    private class_2477() { }

    /** The English text for a key, or the key itself when no file has it. */
    public static synchronized String get(String key) {
        if (texts == null) {
            texts = new HashMap<>();
            load("minecraft");
            ModMetadata.all().forEach(mod -> load(mod.id()));
        }
        return texts.getOrDefault(key, key);
    }

    private static void load(String namespace) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
