/*
 * Drives the diary screen the way a player would, through key presses, clicks at drawn text
 * positions and scrolling. It reads back what the last rendered frame drew, alongside the server's
 * stored entries. The helpers pick rows and tooltip lines out of a frame by x position and colour,
 * and find pin and delete marks by the row whose y they share. The tests cover filtering, sorting
 * and pin order, scrolling, note, pin, delete, copy and export actions, permission checks, and the
 * saved theme.
 */
package com.obdelia.client;

import static org.junit.jupiter.api.Assertions.*;

import com.obdelia.TestGame;
import com.obdelia.data.AutoEntryType;
import com.obdelia.data.DiaryEntry;
import com.obdelia.storage.DiaryConfig;
import com.obdelia.storage.DiaryStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332.DrawnText;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiaryScreenTest {
    static final String HOUSE = "Built a house", NETHER = "I entered the Nether.", ZOMBIE = "Fought a zombie";
    @TempDir
    Path dir;
    TestGame game;

    TestGame diary() {
        game = new TestGame(dir);
        game.startOldWorld("w");
        game.join();
        game.openDiary();
        return game;
    }

    /** Entry texts of the visible rows, top to bottom. */
    List<String> rows() {
        // Entry text is recognised by x 231 and colour 0xFFECECF4, so rows() only finds rows while
        // the theme drawing that colour is active.
        return game.render(0, 0).texts().stream().filter(t -> t.x() == 231 && t.color() == 0xFFECECF4)
                .map(DrawnText::text).toList();
    }

    List<String> tooltip(int x, int y) {
        // Tooltip lines are drawn 18 pixels right of the mouse x.
        return game.render(x, y).texts().stream().filter(t -> t.x() == x + 18).map(DrawnText::text).toList();
    }

    /** Clicks the "P" or "x" mark drawn on the row of an entry. */
    void clickMark(String row, String mark) {
        // A mark is drawn one pixel below its row's text. Clicking 3 right and 4 down from the
        // mark's origin lands on that single character.
        int y = game.render(0, 0).texts().stream().filter(t -> t.text().equals(row)).findFirst().orElseThrow().y();
        DrawnText m = game.lastFrame.texts().stream().filter(t -> t.text().equals(mark) && t.y() == y + 1)
                .findFirst().orElseThrow();
        game.client.click(m.x() + 3, m.y() + 4);
    }

    static List<String> serverTexts() {
        return DiaryStorage.getEntries().stream().map(DiaryEntry::plainText).toList();
    }

    @Test
    void searchCategoriesSortAndPinsChooseTheRowsAndTheirOrder() throws Exception {
        diary().addNote(HOUSE);
        // The sleeps keep the three timestamps apart, so the time sorts below have a definite
        // order.
        Thread.sleep(5);
        game.player.changeWorld(game.server.getWorld("the_nether"));
        Thread.sleep(5);
        game.click("Combat");
        // A note typed while the Combat filter is chosen is stored in Combat, which is why the
        // count line still counts all three entries.
        game.addNote(ZOMBIE);
        assertEquals(List.of(ZOMBIE), rows());
        assertTrue(game.shownTexts().contains("3 entries"), "the count line counts all entries");
        game.click("All");
        assertEquals(List.of(ZOMBIE, NETHER, HOUSE), rows());
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr-TR")); // lower-cases I to a dotless i
        try {
            // Under tr-TR a locale-dependent lower-casing of the category name would give a
            // different texture path, so finding this path shows the lower-casing ignores the
            // default locale.
            assertTrue(game.render(0, 0).textures().stream().anyMatch(t -> t.id().toString()
                    .equals("world-diary:textures/gui/category_exploration.png")));
        } finally {
            Locale.setDefault(locale);
        }
        game.click("Sort: Newest"); // the button names the current order; a click moves to the next
        assertEquals(List.of(HOUSE, NETHER, ZOMBIE), rows());
        game.click("Sort: Oldest");
        assertEquals(List.of(HOUSE, ZOMBIE, NETHER), rows(), "General, Combat, Exploration");
        clickMark(NETHER, "P");
        // A pinned entry moves to the top in category order too.
        assertEquals(List.of(NETHER, HOUSE, ZOMBIE), rows(), "pinned first");
        game.click("Sort: Category");
        assertEquals(List.of(NETHER, ZOMBIE, HOUSE), rows());

        DiaryEntry nether = ObdeLiaClient.getEntries().stream().filter(e -> e.plainText().equals(NETHER)).findFirst().orElseThrow();
        String date = new SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(nether.timestamp()));
        // The tooltip at the first row shows the text, category, an English date with seconds, the
        // position where the nether was entered with the dimension name, and Pinned. The unpinned
        // row lacks the last line.
        assertEquals(List.of(NETHER, "Exploration", date, "0, 64, 0  Nether", "Pinned"), tooltip(301, 160));
        assertEquals(List.of(ZOMBIE, "Combat"), tooltip(301, 206).subList(0, 2));
        assertFalse(tooltip(301, 206).contains("Pinned"));

        game.click("Search...");
        // ZOMB matches "Fought a zombie", so the search ignores case.
        game.client.typeText("ZOMB");
        assertEquals(List.of(ZOMBIE), rows());
        for (int i = 0; i < 4; i++) {
            game.client.pressKey(259);
        }
        game.client.typeText("explor");
        assertEquals(List.of(NETHER), rows(), "the category's name matches too");
        // Two theme switches rebuild the widgets, yet the filter and the typed query survive.
        game.click("Theme");
        game.click("Theme");
        assertEquals(List.of(NETHER), rows());
        assertTrue(game.shownTexts().contains("explor"), "the rebuilt search field keeps the query");
    }

    @Test
    void anOverflowingListScrollsByWheelAndScrollbar() {
        diary();
        for (int i = 1; i <= 5; i++) {
            game.addNote("Note " + i);
        }
        // Five notes fit, so a wheel notch changes nothing. A sixth makes the list 30 pixels
        // taller than the view: one notch down scrolls 16 pixels, and five more stop at 30, where
        // Note 1 is drawn at 352.
        game.client.scroll(400, 250, -1);
        assertEquals(List.of("Note 5", "Note 4", "Note 3", "Note 2", "Note 1"), rows(), "five rows fit: no scrolling");
        game.addNote("Note 6");
        assertEquals(6, rows().size());
        game.client.scroll(400, 250, -1);
        assertEquals("Note 5", rows().get(0), "16 pixels down hide the first row");
        game.client.scroll(400, 250, -5);
        game.render(0, 0);
        assertEquals(352, game.drawn("Note 1").y(), "stops at the end (30 pixels)");
        game.client.scroll(400, 250, 5);
        assertEquals("Note 6", rows().get(0));
        // Dragging the thumb to the middle of the track scrolls 15 of the 30 pixels, putting Note
        // 1 at 367.
        game.client.drag(659, 150, 659, 271);
        assertEquals("Note 5", rows().get(0));
        game.render(0, 0);
        assertEquals(367, game.drawn("Note 1").y(), "thumb centred halfway: 15 of 30 pixels");
    }

    @Test
    void notesPinsDeletesCopiesAndExportReachServerAndPlayer() throws Exception {
        diary();
        game.player.setPosition(12.5, 70, -40.5);
        game.click("Write a note...");
        // The typed note is trimmed before sending, and a successful add clears the field.
        game.client.typeText("  Found a cave  ");
        game.click("Add");
        assertEquals(List.of("Found a cave"), serverTexts());
        assertTrue(game.shownTexts().contains("Write a note..."), "field cleared");
        game.click("Write a note...");
        game.client.typeText("   ");
        game.client.pressKey(257);
        assertEquals(1, serverTexts().size(), "a blank note sends nothing");
        game.addNote("Dug a mine");
        assertEquals(List.of("Dug a mine", "Found a cave"), serverTexts());
        assertEquals(List.of("Dug a mine", "Found a cave"), rows());

        // Pinning moves the row to the top and sets the flag on the server; the second click
        // unpins it.
        clickMark("Found a cave", "P");
        assertTrue(DiaryStorage.getEntries().get(1).pinned());
        assertEquals(List.of("Found a cave", "Dug a mine"), rows());
        clickMark("Found a cave", "P");
        assertFalse(DiaryStorage.getEntries().get(1).pinned());

        List<class_2561> chat = game.client.field_1724.getMessages();
        int before = chat.size();
        // The position 12.5, 70, -40.5 is floored to 12, 70, -41, and clicking that text copies
        // the coordinates alone.
        game.click("12, 70, -41  Overworld");
        assertEquals("12, 70, -41", game.client.field_1774.getClipboard());
        game.click("Export");
        // The export is written in the game directory, one line per entry, with a date without
        // seconds and the category in brackets.
        Path export = dir.toAbsolutePath().resolve("world-diary-export.txt");
        List<String> lines = Files.readAllLines(export);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).matches("\\[\\w{3} \\d{1,2}, \\d{4} \\d\\d:\\d\\d] \\[General] Dug a mine \\(12, 70, -41 Overworld\\)"),
                lines.get(0));
        // Both the copy and the export report to the player's chat.
        assertEquals(List.of("Coordinates copied to clipboard", "Diary exported to " + export),
                chat.subList(before, chat.size()).stream().map(class_2561::getString).toList());

        clickMark("Dug a mine", "x");
        assertEquals(List.of("Found a cave"), serverTexts());
        assertEquals(List.of("Found a cave"), rows());
    }

    @Test
    void onlyTheHostOrAnOperatorDeletesEntriesAndChangesSettings() {
        game = new TestGame(dir);
        // Without hosting or operator level, the delete mark, the settings toggle and its checkbox
        // change nothing. Setting permissionLevel to 2 enables them.
        game.server = new MinecraftServer(game.worldDir("w"), null); // a server that this player does not host
        game.server.start();
        game.server.method_30002().setTime(1000);
        game.join();
        game.openDiary();
        game.addNote(HOUSE);
        clickMark(HOUSE, "x");
        assertEquals(List.of(HOUSE), rows());
        assertEquals(List.of(HOUSE), serverTexts());
        game.click("Settings");
        game.click("Deaths");
        assertTrue(DiaryConfig.isEnabled(AutoEntryType.DEATH));
        assertTrue(DiarySyncAndSettingsTest.checked(game, "Deaths"));

        game.player.permissionLevel = 2;
        game.click("Deaths");
        assertFalse(DiarySyncAndSettingsTest.checked(game, "Deaths"));
        game.click("Back");
        clickMark(HOUSE, "x");
        assertEquals(List.of(), serverTexts());
    }

    @Test
    void themeSwitchRecoloursTheScreenAndIsKeptForTheNextStart() throws Exception {
        Path file = dir.resolve("config/world-diary-client.json");
        diary();
        // 0xFFECECF4 is the title colour of the default theme, which the file calls dark.
        assertEquals(0xFFECECF4, titleColor());
        game.click("Theme");
        assertEquals(0xFF1A1A22, titleColor());
        // Switching rebuilds the widgets instead of adding a second set, and saves the choice at
        // once.
        assertEquals(1, game.shownTexts().stream().filter("Theme"::equals).count(), "widgets rebuilt, not added");
        assertTrue(Files.readString(file).contains("\"darkTheme\": false"));

        diary();
        assertEquals(0xFF1A1A22, titleColor(), "read at the next start");
        game.click("Theme");
        assertEquals(0xFFECECF4, titleColor());
        assertTrue(Files.readString(file).contains("\"darkTheme\": true"));

        // The truncated JSON cannot be parsed, so the screen falls back to the default dark theme.
        Files.writeString(file, "{\"darkTheme\": false");
        diary();
        assertEquals(0xFFECECF4, titleColor(), "an unreadable file means dark");
    }

    /**
     * Renders a fresh frame and returns the colour of the title text.
     */
    int titleColor() {
        game.render(0, 0);
        return game.drawn("World Diary").color();
    }
}
