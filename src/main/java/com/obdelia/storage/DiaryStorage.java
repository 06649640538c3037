/*
 * Holds the current world's diary entries in one static list, newest first, which load fills from
 * diary.json under the world save directory and save writes back as a whole. Each change made
 * through addEntry, removeEntry or togglePin is written straight to disk and then pushed as the
 * full list to every connected player through DiaryNetworking.syncToAll. A remove or pin for an
 * unknown id neither saves nor syncs. load clears the shared list, so it has to run before entries
 * are read or changed for a world.
 */
package com.obdelia.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdelia.ObdeLiaMod;
import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;
import com.obdelia.network.DiaryNetworking;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

/**
 * Server-side store of all diary entries for the current world.
 *
 * <p>A static in-memory list loaded/saved to
 * {@code <world>/world-diary/diary.json}. Clients work from a synced copy
 * received via {@link com.obdelia.network.DiaryNetworking}.
 */
public final class DiaryStorage {

    private static final Logger LOGGER = ObdeLiaMod.LOGGER;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Shared list kept newest first by the sort in load and by inserting at index 0 in addEntry;
     * it has no locking, and the packet receivers reach it through server.execute on the server
     * thread.
     */
    private static final List<DiaryEntry> ENTRIES = new ArrayList<>();

    private DiaryStorage() { }

    /** Unmodifiable view of all current entries. */
    public static List<DiaryEntry> getEntries() {
        // The view follows later changes to the list but rejects changes made through it.
        return Collections.unmodifiableList(ENTRIES);
    }

    /**
     * Loads entries from disk, replacing any in-memory state. A missing or
     * empty file leaves the list empty rather than throwing.
     */
    public static void load(MinecraftServer server) {
        // Cleared first so a missing or unreadable file leaves an empty diary rather than entries
        // from a world loaded earlier.
        ENTRIES.clear();
        Path file = getDiaryFile(server);
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null || !root.has("entries")) {
                return;
            }
            JsonArray array = root.getAsJsonArray("entries");
            for (JsonElement element : array) {
                // Each entry is parsed on its own, so one bad entry, such as an unknown category
                // name or a missing id, is logged and skipped while the rest still load.
                try {
                    ENTRIES.add(fromJson(element.getAsJsonObject()));
                } catch (Exception e) {
                    LOGGER.error("Skipped an unreadable world diary entry in {}: {}", file, element, e);
                }
            }
            // Newest first
            ENTRIES.sort((a, b) -> Long.compare(b.timestamp(), a.timestamp()));
        } catch (Exception e) {
            // Reached for unparsable JSON, read errors, or an "entries" value that is not an
            // array; in each of these the list stays empty.
            LOGGER.error("Failed to load world diary from {}", file, e);
        }
    }

    /** Writes the current entry list to disk. */
    public static void save(MinecraftServer server) {
        Path file = getDiaryFile(server);
        try {
            // Creates the world-diary folder on the first save in a new world.
            Files.createDirectories(file.getParent());
            JsonObject root = new JsonObject();
            JsonArray array = new JsonArray();
            for (DiaryEntry entry : ENTRIES) {
                array.add(toJson(entry));
            }
            root.add("entries", array);
            // The whole file is rewritten on every change, so the cost of a save grows with the
            // number of entries.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save world diary to {}", file, e);
        }
    }

    /** Adds a new entry at the front of the list, saves, and syncs all players. */
    public static void addEntry(MinecraftServer server, DiaryEntry entry) {
        // Inserting at index 0 keeps newest-first order without re-sorting, and syncToAll then
        // sends the complete list, not just this entry.
        ENTRIES.add(0, entry); // newest first
        save(server);
        DiaryNetworking.syncToAll(server);
    }

    /** Removes the entry with the given ID, if present. */
    public static void removeEntry(MinecraftServer server, UUID id) {
        // Drops every entry with a matching id, so duplicates would all go; removed is false for
        // an unknown id.
        boolean removed = ENTRIES.removeIf(e -> e.id().equals(id));
        if (removed) {
            save(server);
            DiaryNetworking.syncToAll(server);
        }
    }

    /** Toggles the pinned/bookmarked flag of the entry with the given ID. */
    public static void togglePin(MinecraftServer server, UUID id) {
        for (int i = 0; i < ENTRIES.size(); i++) {
            DiaryEntry entry = ENTRIES.get(i);
            if (entry.id().equals(id)) {
                // Replaced at the same index, so pinning never changes an entry's position in the
                // list.
                ENTRIES.set(i, entry.withPinned(!entry.pinned()));
                save(server);
                DiaryNetworking.syncToAll(server);
                return;
            }
        }
    }

    /**
     * @return whether any entry already uses the given translation key.
     */
    public static boolean hasEntryWithKey(String translationKey) {
        // Calling equals on the argument means an entry with a null key is simply skipped, but a
        // null argument throws.
        return ENTRIES.stream().anyMatch(e -> translationKey.equals(e.translationKey()));
    }

    private static Path getDiaryFile(MinecraftServer server) {
        // Each world gets its own file, resolved under the directory the server returns for
        // class_5218.field_24188.
        return server.method_27050(class_5218.field_24188).resolve("world-diary").resolve("diary.json");
    }

    private static JsonObject toJson(DiaryEntry entry) {
        JsonObject object = new JsonObject();
        object.addProperty("id", entry.id().toString());
        object.addProperty("timestamp", entry.timestamp());
        object.addProperty("category", entry.category().name());
        object.addProperty("translationKey", entry.translationKey());

        JsonArray args = new JsonArray();
        for (String arg : entry.args()) {
            args.add(arg);
        }
        object.add("args", args);

        object.addProperty("plainText", entry.plainText());
        object.addProperty("x", entry.x());
        object.addProperty("y", entry.y());
        object.addProperty("z", entry.z());
        object.addProperty("dimension", entry.dimension());
        object.addProperty("pinned", entry.pinned());
        return object;
    }

    private static DiaryEntry fromJson(JsonObject object) {
        // id, timestamp, category, translationKey, args and plainText are required; a missing one
        // or an unknown category name throws, and load then skips the entry.
        UUID id = UUID.fromString(object.get("id").getAsString());
        long timestamp = object.get("timestamp").getAsLong();
        DiaryCategory category = DiaryCategory.valueOf(object.get("category").getAsString());
        String translationKey = object.get("translationKey").getAsString();

        JsonArray argsArray = object.getAsJsonArray("args");
        String[] args = new String[argsArray.size()];
        for (int i = 0; i < argsArray.size(); i++) {
            args[i] = argsArray.get(i).getAsString();
        }

        String plainText = object.get("plainText").getAsString();
        // Coordinates, dimension and pinned are optional: an object holding only the required keys
        // loads at 0, 0, 0 with an empty dimension and unpinned.
        int x = object.has("x") ? object.get("x").getAsInt() : 0;
        int y = object.has("y") ? object.get("y").getAsInt() : 0;
        int z = object.has("z") ? object.get("z").getAsInt() : 0;
        String dimension = object.has("dimension") ? object.get("dimension").getAsString() : "";
        boolean pinned = object.has("pinned") && object.get("pinned").getAsBoolean();

        return new DiaryEntry(id, timestamp, category, translationKey, args,
                plainText, x, y, z, dimension, pinned);
    }
}
