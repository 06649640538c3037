/*
 * Drives a TestGame through the J key, events raised on the server and the settings screen. It
 * checks that J opens the diary only once a player has joined, and that server-side entries reach
 * an open DiaryScreen at once. It checks that opening the diary brings over the server's config.
 * The settings screen must show one checkbox per AutoEntryType, send each toggle, scroll, and
 * return to the same diary screen.
 */
package com.obdelia.client;

import static org.junit.jupiter.api.Assertions.*;

import com.obdelia.TestGame;
import com.obdelia.client.gui.DiaryScreen;
import com.obdelia.client.gui.DiarySettingsScreen;
import com.obdelia.data.AutoEntryType;
import com.obdelia.storage.DiaryConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiarySyncAndSettingsTest {
    @TempDir
    Path dir;

    /** Whether the checkbox drawn beside a label shows its ticked sprite. */
    static boolean checked(TestGame game, String label) {
        // The checkbox is looked for 24 left of and 6 above its label's text, so a label at (300,
        // 120) pairs with a checkbox at (276, 114); a missing checkbox fails the test through
        // orElseThrow.
        class_332 frame = game.render(0, 0);
        class_332.DrawnText text = game.drawn(label);
        return frame.textures().stream().filter(t -> t.x() == text.x() - 24 && t.y() == text.y() - 6)
                .findFirst().orElseThrow().v() == 20;
    }

    @Test
    void jOpensTheDiaryAndSyncsReachWhatIsOpen() {
        TestGame game = new TestGame(dir);
        game.startOldWorld("w");
        // Both presses of key 74 come before any player exists.
        game.client.pressKey(74);
        game.client.pressKey(74);
        game.tickClient(1);
        assertNull(game.client.field_1755, "no player yet");
        game.join();
        game.tickClient(1);
        // The presses are used up before the join rather than kept until a player exists.
        assertNull(game.client.field_1755, "both presses were used up");
        class_2338 ore = new class_2338(5, 12, 5);
        game.server.method_30002().setBlockState(ore, class_2246.field_10442.getDefaultState());
        game.server.method_30002().breakBlock(ore, game.player);
        // The server's config now differs from the client's copy; only the sync asked for when the
        // diary opens brings it over.
        DiaryConfig.setEnabled(AutoEntryType.SLEEP, false); // changed on the server, not sent

        game.openDiary();
        DiaryScreen diary = assertInstanceOf(DiaryScreen.class, game.client.field_1755);
        assertTrue(game.shownTexts().containsAll(List.of("I found my first diamond!", "1 entries")));
        assertFalse(ObdeLiaClient.isAutoEntryEnabled(AutoEntryType.SLEEP), "REQUEST_SYNC was answered");
        // Pressing J with the diary already open keeps the same screen instance.
        game.client.pressKey(74);
        game.tickClient(1);
        assertSame(diary, game.client.field_1755, "J goes to the open screen");

        // An entry made while the diary is open shows at once and raises the count to 2.
        game.player.changeWorld(game.server.getWorld("the_nether"));
        assertTrue(game.shownTexts().containsAll(List.of("I entered the Nether.", "2 entries")));

        game.click("Settings");
        assertFalse(checked(game, "Sleeping"));
        // Enabling it on the server alone sends nothing, so the checkbox turns on only through the
        // reply to the Deaths click.
        DiaryConfig.setEnabled(AutoEntryType.SLEEP, true);
        game.click("Deaths"); // its SET_CONFIG makes the server send the whole config back
        assertTrue(ObdeLiaClient.isAutoEntryEnabled(AutoEntryType.SLEEP));
        assertTrue(checked(game, "Sleeping"), "the open settings screen was refreshed");
    }

    @Test
    void settingsShowTheTogglesSendChangesScrollAndLeadBack() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // This file, written before launch, turns SLEEP off while Deaths keeps its default and
        // starts ticked.
        Files.writeString(dir.resolve("config/world-diary-config.json"), "{\"SLEEP\": false}");
        TestGame game = new TestGame(dir);
        game.startOldWorld("w");
        game.join();
        game.openDiary();
        DiaryScreen diary = assertInstanceOf(DiaryScreen.class, game.client.field_1755);
        game.click("Settings");
        assertInstanceOf(DiarySettingsScreen.class, game.client.field_1755);
        List<String> shown = game.shownTexts();
        assertTrue(shown.containsAll(List.of("Diary Settings", "First spawn", "Deaths", "Sleeping", "Back")), shown::toString);
        Set<String> labels = new HashSet<>(shown);
        assertFalse(shown.contains("All dimensions visited"), "below the visible rows");
        assertFalse(checked(game, "Sleeping"));
        assertTrue(checked(game, "Deaths"));

        game.click("Deaths");
        assertFalse(DiaryConfig.isEnabled(AutoEntryType.DEATH));
        assertFalse(checked(game, "Deaths"));

        // Scrolling by -20 at (400, 200) brings the last row into view and moves First spawn off
        // the top.
        game.client.scroll(400, 200, -20);
        shown = game.shownTexts();
        assertTrue(shown.containsAll(List.of("All dimensions visited", "Back")));
        assertFalse(shown.contains("First spawn"));
        labels.addAll(shown);
        // The labels seen at the top and at the bottom together must cover every AutoEntryType's
        // display name.
        assertTrue(labels.containsAll(Arrays.stream(AutoEntryType.values()).map(t -> t.getDisplayName().getString()).toList()),
                "a checkbox per type");
        game.click("All dimensions visited");
        assertFalse(DiaryConfig.isEnabled(AutoEntryType.ALL_DIMENSIONS));
        assertTrue(DiaryConfig.isEnabled(AutoEntryType.PLAYTIME));
        // Dragging the scrollbar at x 553 from y 300 up to y 112 takes the list back to its top.
        game.client.drag(553, 300, 553, 112);
        assertTrue(game.shownTexts().contains("First spawn"), "scrollbar dragged to the top");

        game.click("Back");
        assertSame(diary, game.client.field_1755);
        game.click("Settings");
        // Key 256 is ESC; like Back, it returns to the same DiaryScreen instance.
        game.client.pressKey(256);
        assertSame(diary, game.client.field_1755, "ESC returns to the diary");
    }
}
