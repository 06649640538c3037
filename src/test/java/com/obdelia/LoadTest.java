/*
 * Plays one session end to end: the loader starts the mod, a player joins a fresh world and gets
 * the first-spawn entry on both server and client, and stopping the server leaves the diary and
 * config files on disk. Starting a second world and then the first again shows that each world
 * reads its own diary. Finally an entry with an empty key and null text is spliced into the file,
 * and the good entry must still load.
 */
package com.obdelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.obdelia.client.ObdeLiaClient;
import com.obdelia.data.DiaryEntry;

import net.minecraft.class_1321;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path gameDir;

    @Test
    void loaderStartsTheModAndTheDiaryIsSavedAndLoadedBack() throws Exception {
        TestGame game = new TestGame(gameDir);
        assertTrue(Arrays.stream(class_1321.class.getDeclaredMethods()).anyMatch(m -> m.getName().endsWith("onTame")),
                "TameableEntityMixin is woven into class_1321");

        game.startServer("world");
        game.join();
        assertEquals(List.of("entry.world-diary.first_spawn"), TestGame.keys());
        assertEquals(List.of("entry.world-diary.first_spawn"),
                ObdeLiaClient.getEntries().stream().map(DiaryEntry::translationKey).toList(), "synced to the client");
        game.server.stop();

        assertTrue(Files.exists(game.worldDir("world").resolve("world-diary/diary.json")));
        assertTrue(Files.exists(gameDir.resolve("config/world-diary-config.json")));

        game.startServer("other");
        assertEquals(List.of(), TestGame.keys());
        game.startServer("world");
        assertEquals(List.of("entry.world-diary.first_spawn"), TestGame.keys());

        Path diary = game.worldDir("world").resolve("world-diary/diary.json");
        // The replacement puts the new object at the front of the entries array, followed by a
        // comma. The JSON stays valid only because the array already holds one entry after that
        // comma.
        Files.writeString(diary, Files.readString(diary).replace("\"entries\": [", "\"entries\": [{\"id\": \"" + UUID.randomUUID()
                + "\", \"timestamp\": 1, \"category\": \"GENERAL\", \"translationKey\": \"\", \"args\": [], \"plainText\": null},"));
        game.startServer("world");
        assertEquals(List.of("entry.world-diary.first_spawn"), TestGame.keys(), "an unreadable entry does not stop the rest");
    }
}
