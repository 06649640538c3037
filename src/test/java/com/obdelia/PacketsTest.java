/*
 * Drives the packets between client and server through the test game and checks that both sides
 * agree. It covers the sync on join and on request, and notes with their trimming, category
 * fallback and length limit. It also covers pin toggling and deletion, with diary.json following
 * each change, and the auto-entry toggles in the config file and their effect on milestones. Last
 * come round trips of an entry through the packet buffer and through NBT. The fields helpers
 * flatten entries into lists, so whole entries can be compared with equals.
 */
package com.obdelia;

import static com.obdelia.data.AutoEntryType.DEATH;
import static com.obdelia.data.AutoEntryType.LEVEL_30;
import static org.junit.jupiter.api.Assertions.*;

import com.obdelia.client.ObdeLiaClient;
import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;
import com.obdelia.network.DiaryNetworking;
import com.obdelia.storage.DiaryStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The packets between client and server, the config toggles and the entry formats. */
class PacketsTest {
    @TempDir
    Path dir;

    /**
     * args is wrapped with List.of because List.equals compares an array element by identity,
     * which would make two equal entries unequal.
     */
    static List<Object> fields(DiaryEntry entry) {
        return List.of(entry.id(), entry.timestamp(), entry.category(), entry.translationKey(), List.of(entry.args()), entry.plainText(),
                entry.x(), entry.y(), entry.z(), entry.dimension(), entry.pinned());
    }

    static List<List<Object>> fields(List<DiaryEntry> entries) {
        return entries.stream().map(PacketsTest::fields).toList();
    }

    static void send(class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.send(channel, buf);
    }

    static void note(String category, String text) {
        // The category name is written first and the note text second.
        send(DiaryNetworking.ADD_ENTRY, PacketByteBufs.create().method_10814(category).method_10814(text));
    }

    static void setConfig(String type, boolean enabled) {
        // The payload is an auto-entry type name followed by its new enabled flag.
        send(DiaryNetworking.SET_CONFIG, PacketByteBufs.create().method_10814(type).writeBoolean(enabled));
    }

    @Test
    void joinAndRequestSyncSendEntriesAndConfig() {
        TestGame game = new TestGame(dir);
        game.startServer("w");
        game.join();
        List<List<Object>> server = fields(DiaryStorage.getEntries());
        assertEquals(1, server.size());
        assertEquals(server, fields(ObdeLiaClient.getEntries()));

        // Both sync packets here overwrite the client with an empty list and a config that
        // disables DEATH. The REQUEST_SYNC below can therefore pass only if the server resends
        // both the entries and the config.
        ServerPlayNetworking.send(game.player, DiaryNetworking.SYNC_ENTRIES, DiaryNetworking.createSyncBuffer(List.of()));
        // The config payload is a count, here 1, then one name and flag pair per count.
        ServerPlayNetworking.send(game.player, DiaryNetworking.SYNC_CONFIG,
                PacketByteBufs.create().method_10804(1).method_10814("DEATH").writeBoolean(false));
        assertEquals(List.of(), ObdeLiaClient.getEntries());
        assertFalse(ObdeLiaClient.isAutoEntryEnabled(DEATH));
        send(DiaryNetworking.REQUEST_SYNC, PacketByteBufs.create());
        assertEquals(server, fields(ObdeLiaClient.getEntries()));
        assertTrue(ObdeLiaClient.isAutoEntryEnabled(DEATH));
    }

    @Test
    void notesArePinnedAndDeletedByPackets() throws Exception {
        TestGame game = new TestGame(dir);
        game.startOldWorld("w");
        game.join();
        game.player.changeWorld(game.server.getWorld("the_nether"));
        game.player.setPosition(10.5, 70, -3.2);
        // Leading and trailing spaces are trimmed, an unknown category such as BOGUS falls back to
        // GENERAL, a blank note is dropped, and 200 characters are accepted while 201 makes the
        // send throw.
        note("LIFE", "  Found a cave ");
        note("BOGUS", "y".repeat(200));
        note("LIFE", "   ");
        assertThrows(IllegalStateException.class, () -> note("LIFE", "z".repeat(201)));
        List<DiaryEntry> entries = DiaryStorage.getEntries();
        // The three entries are the nether arrival written by changeWorld, the cave note and the
        // 200-character note, which confirms that the blank note was not stored.
        assertEquals(3, entries.size());
        assertEquals(List.of(DiaryCategory.GENERAL, "y".repeat(200)), List.of(entries.get(0).category(), entries.get(0).plainText()));
        DiaryEntry cave = entries.get(1);
        // The position 10.5, 70, -3.2 is stored floored to block coordinates, so -3.2 becomes -4
        // rather than -3. A note has an empty key, no args, and the player's current dimension.
        assertEquals(List.of(cave.id(), cave.timestamp(), DiaryCategory.LIFE, "", List.of(), "Found a cave",
                10, 70, -4, "minecraft:the_nether", false), fields(cave));
        assertEquals(fields(entries), fields(ObdeLiaClient.getEntries()));

        Path diary = game.worldDir("w").resolve("world-diary/diary.json");
        UUID id = cave.id();
        // PIN_ENTRY carries only the id and flips the flag: this send pins, and the same send
        // after the restart unpins.
        send(DiaryNetworking.PIN_ENTRY, PacketByteBufs.create().method_10797(id));
        assertTrue(DiaryStorage.getEntries().get(1).pinned());
        assertTrue(ObdeLiaClient.getEntries().get(1).pinned());
        // The pin reaches diary.json at once, not only when the server stops.
        assertTrue(Files.readString(diary).contains("\"pinned\": true"));
        List<List<Object>> before = fields(DiaryStorage.getEntries());
        game.server.stop();
        game.startOldWorld("w");
        game.join();
        assertEquals(before, fields(DiaryStorage.getEntries()), "every field is read back from diary.json");

        send(DiaryNetworking.PIN_ENTRY, PacketByteBufs.create().method_10797(id));
        assertFalse(ObdeLiaClient.getEntries().get(1).pinned());
        // A delete removes the entry from the client list, the server list and the saved file.
        send(DiaryNetworking.DELETE_ENTRY, PacketByteBufs.create().method_10797(id));
        assertEquals(2, ObdeLiaClient.getEntries().size());
        assertTrue(DiaryStorage.getEntries().stream().noneMatch(x -> x.id().equals(id)));
        assertFalse(Files.readString(diary).contains(id.toString()));
    }

    @Test
    void togglesAreSavedSentAndLoadedBack() throws Exception {
        TestGame game = new TestGame(dir);
        game.startOldWorld("w");
        game.join();
        setConfig("DEATH", false);
        setConfig("LEVEL_30", false);
        assertFalse(ObdeLiaClient.isAutoEntryEnabled(DEATH));
        Path file = dir.resolve("config/world-diary-config.json");
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"DEATH\": false") && saved.contains("\"LEVEL_30\": false")
                && saved.contains("\"SLEEP\": true"), saved);
        // An unknown type name leaves the config file exactly as it was. The earlier check on
        // SLEEP shows that untouched types are written too.
        setConfig("NOPE", false);
        assertEquals(saved, Files.readString(file));

        // With DEATH and LEVEL_30 off, the death and a tick with field_7520 at 30 write nothing.
        // Re-enabling LEVEL_30 and ticking again writes it, so a skipped milestone is checked
        // again instead of being marked done.
        game.player.kill(new class_1282("fall", null));
        game.player.field_7520 = 30;
        game.tickServer(1);
        assertEquals(List.of(), TestGame.keys());
        setConfig("LEVEL_30", true);
        game.tickServer(1);
        assertEquals(List.of("entry.world-diary.level_30"), TestGame.keys(), "a disabled milestone is not used up");
        assertTrue(ObdeLiaClient.isAutoEntryEnabled(LEVEL_30));
        game.server.stop();

        // A new TestGame launches a new client, so the DEATH flag it reports can come only from
        // the sync on join, and the saved toggle still blocks the death entry.
        TestGame next = new TestGame(dir);
        next.startOldWorld("w");
        next.join();
        assertFalse(ObdeLiaClient.isAutoEntryEnabled(DEATH), "sent on join");
        next.player.kill(new class_1282("fall", null));
        assertEquals(0, TestGame.count("entry.world-diary.death"));
    }

    @Test
    void entryFormatsKeepEveryField() {
        // The values cover a millisecond timestamp, non-ASCII args, heights of 320 and -64,
        // negative and large coordinates, both pin states, and an empty key with no args.
        DiaryEntry a = new DiaryEntry(UUID.randomUUID(), 1_700_000_000_123L, DiaryCategory.EXPLORATION,
                "entry.world-diary.find_biome", new String[] {"Snowy Plains", "ü ✓"}, "I discovered a new biome: …",
                -5, 320, 2_000_000, "minecraft:the_end", true);
        DiaryEntry b = new DiaryEntry(UUID.randomUUID(), 0L, DiaryCategory.GENERAL, "", new String[0], "a note",
                0, -64, -1, "minecraft:overworld", false);
        class_2540 buf = PacketByteBufs.create();
        // Both entries go into one buffer and are read back in order, so each read must consume
        // exactly the bytes its write produced.
        a.write(buf);
        b.write(buf);
        assertEquals(fields(a), fields(DiaryEntry.read(buf)));
        assertEquals(fields(b), fields(DiaryEntry.read(buf)));
        assertEquals(fields(a), fields(DiaryEntry.fromNbt(a.toNbt())));
        assertEquals(fields(b), fields(DiaryEntry.fromNbt(b.toNbt())));
    }
}
