// Stand-in for Fabric Loader's mod discovery: every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public record ModMetadata(String id, List<String> mainEntrypoints, List<String> clientEntrypoints, List<String> mixinConfigs) {

    public static List<ModMetadata> all() {
        List<ModMetadata> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    mods.add(new ModMetadata(json.get("id").getAsString(),
                            strings(entrypoints.get("main")), strings(entrypoints.get("client")), strings(json.get("mixins"))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element instanceof JsonArray array) {
            // Each entry must be a plain string: the object forms fabric.mod.json allows, such as
            // {"config": ...} for mixins, make getAsString throw here.
            array.forEach(value -> values.add(value.getAsString()));
        }
        return values;
    }
}
