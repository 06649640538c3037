/*
 * Checks that a note added after the join gets a screenshot file named by its entry id five client
 * ticks later. An entry already present at the join gets no file. Hovering the note's row shows a
 * 200-wide preview once the file exists. Each test starts from diaryWithNote.
 */
package com.obdelia.client;

import static org.junit.jupiter.api.Assertions.*;

import com.obdelia.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiaryScreenshotTest {
    @TempDir
    Path dir;

    TestGame diaryWithNote() {
        TestGame game = new TestGame(dir);
        game.startOldWorld("w");
        game.join();
        game.openDiary();
        game.addNote("Found a cave");
        return game;
    }

    static UUID noteId() {
        // Entry 0 is the one note that diaryWithNote adds.
        return ObdeLiaClient.getEntries().get(0).id();
    }

    static List<class_332.DrawnTexture> previews(TestGame game, int x, int y) {
        return game.render(x, y).textures().stream().filter(t -> t.id().method_12832().startsWith("screenshot_")).toList();
    }

    @Test
    void aLaterEntryIsCapturedFiveTicksOnButNotWhenPresentAtTheJoin() throws Exception {
        TestGame game = diaryWithNote();
        Path shot = dir.resolve("screenshots/world-diary-" + noteId() + ".png");
        // Four ticks after the note, no file exists yet; the fifth tick writes it.
        game.tickClient(4);
        assertFalse(Files.exists(shot));
        game.tickClient(1);
        assertTrue(Files.exists(shot));

        Files.delete(shot);
        // After restarting and rejoining, the note is loaded as already present at the join, so
        // six ticks pass without writing the file again.
        game.server.stop();
        game.startOldWorld("w");
        game.join();
        game.tickClient(6);
        assertFalse(Files.exists(shot), "already in the diary at the join: baseline, not captured");
    }

    @Test
    void hoveringShowsThePreviewOnceTheScreenshotIsWrittenEvenIfHoveredBefore() {
        TestGame game = diaryWithNote();
        // Before the file exists, hovering shows the row's tooltip 18 right of and 18 below the
        // mouse (301, 160 gives 319, 178), but no preview.
        assertEquals(List.of(), previews(game, 301, 160));
        assertTrue(game.lastFrame.texts().contains(new class_332.DrawnText("Found a cave", 319, 178, 0xFFECECF4)),
                "the row's tooltip is up, without a preview");
        game.tickClient(5);

        List<class_332.DrawnTexture> shown = previews(game, 301, 160);
        assertEquals(1, shown.size());
        class_332.DrawnTexture preview = shown.get(0);
        assertEquals("screenshot_" + noteId().toString().replace("-", ""), preview.id().method_12832());
        assertNotNull(game.client.method_1531().getTexture(preview.id()));
        // 480 * 200 / 854 is about 112.4, which gives the height of 112.
        assertEquals(List.of(200, 112), List.of(preview.width(), preview.height()), "854x480 scaled to 200 wide");

        assertEquals(List.of(), previews(game, 260, 180), "the coordinates' tooltip has no preview");
        game.drawn("Copy coordinates");
    }
}
