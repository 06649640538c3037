package com.obdelia.network;

import com.obdelia.data.AutoEntryType;
import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;
import com.obdelia.storage.DiaryConfig;
import com.obdelia.storage.DiaryStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Packet channels for keeping every client's diary in sync with the server.
 *
 * <p>Wire format of {@link #SYNC_ENTRIES} (server -&gt; client):
 * <br>{@code varint entryCount},
 * <br>then each entry as written by {@link DiaryEntry#write}.
 *
 * <p>Wire format of {@link #SYNC_CONFIG} (server -&gt; client):
 * <br>{@code varint typeCount},
 * <br>then for each: {@code String typeName, boolean enabled}.
 *
 * <p>{@link #DELETE_ENTRY}/{@link #PIN_ENTRY} (client -&gt; server): the
 * {@code UUID} identifying the entry.
 *
 * <p>{@link #ADD_ENTRY} (client -&gt; server): {@code String category, String
 * text}.
 *
 * <p>{@link #SET_CONFIG} (client -&gt; server): {@code String typeName,
 * boolean enabled}.
 */
public final class DiaryNetworking {

    /** Client -> server: send me the current entry list and config. */
    public static final class_2960 REQUEST_SYNC =
            new class_2960("world-diary", "request_sync");

    /** Server -> client: the full authoritative entry list. */
    public static final class_2960 SYNC_ENTRIES =
            new class_2960("world-diary", "sync_entries");

    /** Client -> server: delete the entry whose UUID is carried in the buffer. */
    public static final class_2960 DELETE_ENTRY =
            new class_2960("world-diary", "delete_entry");

    /**
     * Client -> server: add a new player-authored entry. Carries a category
     * name and the player's raw text.
     */
    public static final class_2960 ADD_ENTRY =
            new class_2960("world-diary", "add_entry");

    /** Client -> server: toggle the pinned/bookmarked flag on an entry. */
    public static final class_2960 PIN_ENTRY =
            new class_2960("world-diary", "pin_entry");

    /** Server -> client: the authoritative {@link com.obdelia.storage.DiaryConfig} state. */
    public static final class_2960 SYNC_CONFIG =
            new class_2960("world-diary", "sync_config");

    /** Client -> server: enable or disable an {@link AutoEntryType}. */
    public static final class_2960 SET_CONFIG =
            new class_2960("world-diary", "set_config");

    /** Hard cap on player-authored text. */
    private static final int MAX_ENTRY_LENGTH = 200;

    private DiaryNetworking() { }

    /** Registers the server-side receivers and join listener. */
    public static void registerServer() {
        // The replies are queued with server.execute so that storage and config are read on the
        // server thread, not the network thread.
        ServerPlayNetworking.registerGlobalReceiver(REQUEST_SYNC,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> {
                            sendToPlayer(player);
                            sendConfigToPlayer(player);
                        }));

        // Fields are read from buf in the receiver itself, before server.execute, so the queued
        // lambda captures plain values rather than the buffer.
        ServerPlayNetworking.registerGlobalReceiver(DELETE_ENTRY,
                (server, player, handler, buf, responseSender) -> {
                    UUID id = buf.method_10790();
                    server.execute(() -> {
                        // A refused delete gets a fresh list sent to this player only. An allowed
                        // delete reaches everyone through removeEntry's sync.
                        if (!mayChangeDiary(server, player)) {
                            sendToPlayer(player); // the client's local delete is undone
                            return;
                        }
                        DiaryStorage.removeEntry(server, id);
                    });
                });

        // The server flips whatever state it currently holds, so two quick toggles cancel out. An
        // unknown UUID changes nothing.
        ServerPlayNetworking.registerGlobalReceiver(PIN_ENTRY,
                (server, player, handler, buf, responseSender) -> {
                    UUID id = buf.method_10790();
                    server.execute(() -> DiaryStorage.togglePin(server, id));
                });

        ServerPlayNetworking.registerGlobalReceiver(ADD_ENTRY,
                (server, player, handler, buf, responseSender) -> {
                    String categoryName = buf.method_19772();
                    String text = buf.method_10800(MAX_ENTRY_LENGTH);
                    server.execute(() -> {
                        DiaryCategory category;
                        // A missing or unrecognised category name falls back to GENERAL instead of
                        // rejecting the entry.
                        try {
                            category = DiaryCategory.valueOf(categoryName);
                        } catch (IllegalArgumentException ignored) {
                            category = DiaryCategory.GENERAL;
                        }
                        // Text that is empty or only whitespace adds nothing and sends no sync.
                        String trimmed = text.trim();
                        if (trimmed.isEmpty()) {
                            return;
                        }
                        // The cap is applied again after trimming. For example, 250 characters
                        // would be cut to the first 200.
                        if (trimmed.length() > MAX_ENTRY_LENGTH) {
                            trimmed = trimmed.substring(0, MAX_ENTRY_LENGTH);
                        }
                        DiaryStorage.addEntry(server,
                                DiaryEntry.createPlain(category, trimmed, player));
                    });
                });

        ServerPlayNetworking.registerGlobalReceiver(SET_CONFIG,
                (server, player, handler, buf, responseSender) -> {
                    String typeName = buf.method_19772();
                    boolean enabled = buf.readBoolean();
                    server.execute(() -> {
                        // A refused change gets this player's config resent. An accepted one is
                        // saved before it is broadcast to all players.
                        if (!mayChangeDiary(server, player)) {
                            sendConfigToPlayer(player); // the client's local toggle is undone
                            return;
                        }
                        // Any IllegalArgumentException in this block, not only one from valueOf,
                        // skips the rest silently.
                        try {
                            AutoEntryType type = AutoEntryType.valueOf(typeName);
                            DiaryConfig.setEnabled(type, enabled);
                            DiaryConfig.save(server);
                            syncConfigToAll(server);
                        } catch (IllegalArgumentException ignored) {
                            // unknown type name from a misbehaving client; ignore
                        }
                    });
                });

        // Both payloads are pushed on join without a request. REQUEST_SYNC lets a client ask for
        // them again later.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            sendToPlayer(handler.field_14140);
            sendConfigToPlayer(handler.field_14140);
        });
    }

    /** Only the host of the world or an operator may delete entries or change the diary's settings. */
    private static boolean mayChangeDiary(MinecraftServer server, class_3222 player) {
        // Either check alone grants permission.
        return server.method_19466(player.method_7334()) || player.method_5687(2);
    }

    /** Sends the authoritative entry list to every connected player. */
    public static void syncToAll(MinecraftServer server) {
        for (class_3222 player : PlayerLookup.all(server)) {
            sendToPlayer(player);
        }
    }

    /** Sends the authoritative config state to every connected client. */
    public static void syncConfigToAll(MinecraftServer server) {
        for (class_3222 player : PlayerLookup.all(server)) {
            sendConfigToPlayer(player);
        }
    }

    /** Sends the authoritative config state to a single player. */
    public static void sendConfigToPlayer(class_3222 player) {
        // canSend is false when the client never registered this channel, for example a client
        // without this mod. Such players are skipped.
        if (!ServerPlayNetworking.canSend(player, SYNC_CONFIG)) {
            return; // client doesn't have this channel
        }
        class_2540 buf = PacketByteBufs.create();
        Map<AutoEntryType, Boolean> snapshot = DiaryConfig.snapshot();
        // The count goes first and the snapshot always holds every AutoEntryType, so readers get
        // one name/boolean pair per constant, in declaration order.
        buf.method_10804(snapshot.size());
        for (Map.Entry<AutoEntryType, Boolean> entry : snapshot.entrySet()) {
            buf.method_10814(entry.getKey().name());
            buf.writeBoolean(entry.getValue());
        }
        ServerPlayNetworking.send(player, SYNC_CONFIG, buf);
    }

    /** Sends the authoritative entry list to a single player. */
    public static void sendToPlayer(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SYNC_ENTRIES)) {
            return; // client doesn't have this channel — safe no-op
        }
        // A new buffer is built for every recipient, so syncToAll serialises the whole list once
        // per connected player.
        class_2540 buf = createSyncBuffer(DiaryStorage.getEntries());
        ServerPlayNetworking.send(player, SYNC_ENTRIES, buf);
    }

    /** Serializes a list of entries into a sync payload buffer. */
    public static class_2540 createSyncBuffer(List<DiaryEntry> entries) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(entries.size());
        for (DiaryEntry entry : entries) {
            entry.write(buf);
        }
        return buf;
    }

    /** Deserializes a sync payload buffer back into a list of entries. */
    public static List<DiaryEntry> readEntries(class_2540 buf) {
        // This must mirror createSyncBuffer: the varint count first, then exactly that many
        // DiaryEntry.read calls.
        int count = buf.method_10816();
        List<DiaryEntry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            entries.add(DiaryEntry.read(buf));
        }
        return entries;
    }
}
