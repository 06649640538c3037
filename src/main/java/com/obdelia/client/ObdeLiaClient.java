/*
 * Keeps a client-side copy of the diary. It holds the latest entries and auto-entry settings from
 * the server, refreshes an open diary or settings screen, and sends delete, pin, add and config
 * requests back. Each join resets the seen-id baseline and requests a sync. The first sync only
 * records ids, and later syncs queue a screenshot for each unseen id. A tick hook drives the
 * screenshot queue and the open key.
 */
package com.obdelia.client;

import com.obdelia.client.gui.DiaryScreen;
import com.obdelia.client.gui.DiarySettingsScreen;
import com.obdelia.client.keybind.DiaryKeybinds;
import com.obdelia.data.AutoEntryType;
import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;
import com.obdelia.network.DiaryNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ObdeLiaClient implements ClientModInitializer {
    /**
     * This list is replaced wholesale on each entry sync, and getEntries exposes it only as a
     * read-only view.
     */
    private static final List<DiaryEntry> CLIENT_ENTRIES = new ArrayList<>();
    /**
     * Every type starts enabled, and absent types also read as enabled. Server syncs and local
     * toggles overwrite single values.
     */
    private static final Map<AutoEntryType, Boolean> CLIENT_CONFIG = new EnumMap<>(AutoEntryType.class);

    // Tracks entry ids we've already seen in a sync. The first sync on join
    // establishes the baseline; any id not in this set on a later sync is new
    // and gets a screenshot captured.
    private static final Set<UUID> KNOWN_ENTRY_IDS = new HashSet<>();
    /**
     * This flag stays false until the first entry sync after a join has been recorded.
     */
    private static boolean baselineReady = false;
    private static boolean darkTheme = true;

    @Override
    public void onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(DiaryKeybinds.OPEN_DIARY);
        darkTheme = DiaryClientConfig.loadDarkTheme();

        for (AutoEntryType type : AutoEntryType.values()) {
            CLIENT_CONFIG.put(type, true);
        }

        ClientPlayNetworking.registerGlobalReceiver(DiaryNetworking.SYNC_ENTRIES, (client, handler, buf, responseSender) -> {
            // The buffer is decoded here, before client.execute. The static list and set are
            // changed only inside the executed task.
            List<DiaryEntry> entries = DiaryNetworking.readEntries(buf);
            client.execute(() -> {
                if (baselineReady) {
                    // Any entry id we've never seen before just arrived -> capture its screenshot.
                    for (DiaryEntry entry : entries) {
                        // Set.add returns true only for an unknown id, so each new entry is
                        // captured once even when later syncs repeat it.
                        if (KNOWN_ENTRY_IDS.add(entry.id())) {
                            DiaryScreenshotManager.capture(entry.id());
                        }
                    }
                } else {
                    // First sync of this session: treat everything already present as already-seen
                    // without re-capturing (we only want to snapshot entries discovered later).
                    for (DiaryEntry entry : entries) {
                        KNOWN_ENTRY_IDS.add(entry.id());
                    }
                    baselineReady = true;
                }

                CLIENT_ENTRIES.clear();
                CLIENT_ENTRIES.addAll(entries);
                // The view passed in is unmodifiable but backed by CLIENT_ENTRIES, so it also
                // reflects later syncs.
                if (client.field_1755 instanceof DiaryScreen diaryScreen) {
                    diaryScreen.updateEntries(getEntries());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(DiaryNetworking.SYNC_CONFIG, (client, handler, buf, responseSender) -> {
            // The payload is a count followed by that many name and boolean pairs. Names matching
            // no AutoEntryType are read and then dropped.
            int count = buf.method_10816();
            Map<AutoEntryType, Boolean> received = new EnumMap<>(AutoEntryType.class);
            for (int i = 0; i < count; i++) {
                String name = buf.method_19772();
                boolean enabled = buf.readBoolean();
                try {
                    received.put(AutoEntryType.valueOf(name), enabled);
                } catch (IllegalArgumentException ignored) {
                }
            }
            client.execute(() -> {
                // putAll merges rather than replaces, so types the server left out keep their
                // current value.
                CLIENT_CONFIG.putAll(received);
                if (client.field_1755 instanceof DiarySettingsScreen settingsScreen) {
                    settingsScreen.refresh();
                }
            });
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Resetting on every join stops ids from a previous server from counting as known, and
            // stops existing entries on the new one from all being screenshotted.
            KNOWN_ENTRY_IDS.clear();
            baselineReady = false;
            requestSync();
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            DiaryScreenshotManager.onClientTick();
            // Loops until method_1436() returns false, opening the diary once for each true
            // result.
            while (DiaryKeybinds.OPEN_DIARY.method_1436()) {
                openDiary(client);
            }
        });
    }

    public static List<DiaryEntry> getEntries() {
        return Collections.unmodifiableList(CLIENT_ENTRIES);
    }

    public static boolean isAutoEntryEnabled(AutoEntryType type) {
        return CLIENT_CONFIG.getOrDefault(type, true);
    }

    public static boolean isDarkTheme() {
        return darkTheme;
    }

    public static void setDarkTheme(boolean value) {
        darkTheme = value;
        DiaryClientConfig.saveDarkTheme(value);
    }

    public static void requestSync() {
        // Every send helper checks canSend first, so calls made while the channel is unavailable
        // are silently dropped.
        if (ClientPlayNetworking.canSend(DiaryNetworking.REQUEST_SYNC)) {
            ClientPlayNetworking.send(DiaryNetworking.REQUEST_SYNC, PacketByteBufs.create());
        }
    }

    public static void sendDeleteRequest(UUID id) {
        if (ClientPlayNetworking.canSend(DiaryNetworking.DELETE_ENTRY)) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10797(id);
            ClientPlayNetworking.send(DiaryNetworking.DELETE_ENTRY, buf);
        }
    }

    public static void sendPinRequest(UUID id) {
        if (ClientPlayNetworking.canSend(DiaryNetworking.PIN_ENTRY)) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10797(id);
            ClientPlayNetworking.send(DiaryNetworking.PIN_ENTRY, buf);
        }
    }

    public static void sendAddEntry(DiaryCategory category, String content) {
        if (ClientPlayNetworking.canSend(DiaryNetworking.ADD_ENTRY)) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(category.name());
            buf.method_10814(content);
            ClientPlayNetworking.send(DiaryNetworking.ADD_ENTRY, buf);
        }
    }

    public static void sendSetConfig(AutoEntryType type, boolean enabled) {
        // The local value changes even when the packet cannot be sent, so the client may then
        // differ from the server.
        CLIENT_CONFIG.put(type, enabled);
        if (ClientPlayNetworking.canSend(DiaryNetworking.SET_CONFIG)) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(type.name());
            buf.writeBoolean(enabled);
            ClientPlayNetworking.send(DiaryNetworking.SET_CONFIG, buf);
        }
    }

    private static void openDiary(class_310 client) {
        // Does nothing while field_1724 is null. Otherwise it opens the screen with the current
        // list, which the sync handler updates when the reply arrives.
        if (client.field_1724 == null) return;
        requestSync();
        client.method_1507(new DiaryScreen(getEntries()));
    }
}
