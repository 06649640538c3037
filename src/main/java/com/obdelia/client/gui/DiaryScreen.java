/*
 * Shows a client-side diary window listing the entries passed in through the constructor or
 * updateEntries, where the player can filter, sort, pin, delete, copy coordinates, export and add
 * notes. Every change to the query, category, sort mode or entry list goes through applyFilter,
 * which rebuilds filteredEntries and resets the scroll. Rendering and click handling then walk
 * filteredEntries with the same row geometry, so the two must stay in step. Layout fields and the
 * palette are filled in init, which runs again on a theme toggle. Add, pin and delete are sent
 * through ObdeLiaClient, and only delete also edits the local list.
 */
package com.obdelia.client.gui;

import com.obdelia.ObdeLiaMod;
import com.obdelia.client.DiaryScreenshotManager;
import com.obdelia.client.ObdeLiaClient;
import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The main Diary screen: a panel with search,
 * category filtering, sorting (date/category), card-style entries,
 * pin support, scroll, tooltips, scrollbar, delete, and coords copy.
 */
@Environment(EnvType.CLIENT)
public class DiaryScreen extends class_437 {

    /**
     * Side length in pixels of both the square delete button and the pin marker beside it; both
     * render and click code derive their positions from it.
     */
    private static final int DELETE_SIZE = 11;
    /**
     * Icons are drawn at this size from a 16 by 16 texture region, and the row text starts after
     * it.
     */
    private static final int ICON_SIZE = 16;
    /**
     * ROW_HEIGHT is the vertical step between rows and ROW_BOX the drawn card height, which leaves
     * a 4 pixel gap that belongs to no row for hovering.
     */
    private static final int ROW_HEIGHT = 46;
    private static final int ROW_BOX = 42;

    /**
     * Sort orders cycled by the sort button; each carries the translation key of its label.
     */
    @Environment(EnvType.CLIENT)
    private enum SortMode {
        DATE_NEW("screen.world-diary.sort_date_new"),
        DATE_OLD("screen.world-diary.sort_date_old"),
        CATEGORY("screen.world-diary.sort_category");

        final String key;
        SortMode(String key) { this.key = key; }
        class_2561 label() { return class_2561.method_43471(key); }
        /**
         * Wraps past the last constant back to the first, so CATEGORY is followed by DATE_NEW.
         */
        SortMode next() {
            SortMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    /**
     * A fixed English locale keeps month names the same under any system locale; this format is
     * used for rows and the export, and the seconds variant only in the hover tooltip.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.ENGLISH);
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.ENGLISH);

    // Themed palette (recomputed on theme switch).
    private int panelColor;
    private int panelBorder;
    private int headerColor;
    private int accentColor;
    private int goldAccent;
    private int textPrimary;
    private int textSecondary;
    private int entryBg;
    private int entryHover;
    private int achievementBg;
    private int achievementHover;
    private int deleteIdle;
    private int deleteHover;
    private int coordsColor;
    private int scrollTrack;

    /**
     * Private copy of the entries, so deleteEntry can remove from it without touching the caller's
     * list; the export writes it in full regardless of the filter.
     */
    private List<DiaryEntry> allEntries;
    /**
     * Entries that pass the category and query filter, in display order; applyFilter clears and
     * refills it in place.
     */
    private List<DiaryEntry> filteredEntries = new ArrayList<>();

    private class_342 searchField;
    private class_342 addField;
    private class_4185 sortButton;

    /**
     * Null means all categories are shown; the value is also the category given to new notes.
     */
    private DiaryCategory selectedCategory = null;
    private SortMode sortMode = SortMode.DATE_NEW;
    /**
     * Pixels scrolled down from the top of the list, kept between 0 and maxScroll.
     */
    private double scrollAmount;
    /**
     * Set when a left click lands on the scrollbar and cleared on left release; while set, drags
     * move the list.
     */
    private boolean scrollbarDragging = false;

    // Layout (recomputed on init).
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * contentTop to contentBottom bounds the list area for drawing, hovering and click hit
     * testing.
     */
    private int contentTop;
    private int contentBottom;
    private int contentLeft;
    private int contentRight;
    /**
     * Largest scroll in pixels, zero when all rows fit; the scroll, drag and wheel handlers skip
     * scrolling while it is zero.
     */
    private int maxScroll;

    /**
     * The constructor filters before init has run, so the content bounds are still zero and
     * maxScroll briefly equals the full list height until init recalculates it.
     */
    public DiaryScreen(final List<DiaryEntry> entries) {
        super(class_2561.method_43471("screen.world-diary.title"));
        this.allEntries = new ArrayList<>(entries);
        this.applyFilter();
    }

    /**
     * Replaces the whole list and refilters, which also returns the scroll to the top.
     */
    public void updateEntries(final List<DiaryEntry> entries) {
        this.allEntries = new ArrayList<>(entries);
        this.applyFilter();
    }

    /**
     * Picks every palette colour from the global dark theme flag; both branches set the same
     * fields, so any render after init finds every colour filled.
     */
    private void applyTheme() {
        final boolean dark = ObdeLiaClient.isDarkTheme();
        if (dark) {
            this.panelColor = 0xE0121218;
            this.panelBorder = 0xFF2A2A35;
            this.headerColor = 0xFF1E1E28;
            this.accentColor = 0xFF6C63FF;
            this.goldAccent = 0xFFE0B23C;
            this.textPrimary = 0xFFECECF4;
            this.textSecondary = 0xFF9A9AA8;
            this.entryBg = 0xFF181820;
            this.entryHover = 0xFF222230;
            this.achievementBg = 0xFF241F10;
            this.achievementHover = 0xFF322A16;
            this.deleteIdle = 0xFF44444A;
            this.deleteHover = 0xFFCC4444;
            this.coordsColor = 0xFF8FA8FF;
            this.scrollTrack = 0xFF2A2A35;
        } else {
            this.panelColor = 0xF0EDEDF2;
            this.panelBorder = 0xFFC8C8D4;
            this.headerColor = 0xFFD8D8E4;
            this.accentColor = 0xFF4F46D8;
            this.goldAccent = 0xFFB8860B;
            this.textPrimary = 0xFF1A1A22;
            this.textSecondary = 0xFF55555F;
            this.entryBg = 0xFFFFFFFF;
            this.entryHover = 0xFFE8E8F2;
            this.achievementBg = 0xFFFBF0D6;
            this.achievementHover = 0xFFF5E4B8;
            this.deleteIdle = 0xFFBFBFC8;
            this.deleteHover = 0xFFCC4444;
            this.coordsColor = 0xFF3A56B8;
            this.scrollTrack = 0xFFCACAD4;
        }
    }

    /**
     * Builds the layout from the screen size and adds all widgets; toggleTheme runs it again, so
     * it must be able to replace the widgets it made before.
     */
    @Override
    protected void method_25426() {
        this.applyTheme();

        // The panel is at most 480 by 380, keeps at least 20 pixels of margin per side on smaller
        // screens, and is centred; on an 800 wide screen it is 480 wide at x 160.
        this.panelWidth = Math.min(480, this.field_22789 - 40);
        this.panelHeight = Math.min(380, this.field_22790 - 40);
        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = (this.field_22790 - this.panelHeight) / 2;

        this.contentLeft = this.panelX + 12;
        this.contentRight = this.panelX + this.panelWidth - 12;
        // The list starts below the header, the search row, the category row and the count line,
        // and ends above the add-note row; at a panel height of 380 it spans 246 pixels.
        this.contentTop = this.panelY + 98;
        this.contentBottom = this.panelY + this.panelHeight - 36;

        final int closeW = 50;
        final int exportW = 56;
        final int settingsW = 66;
        final int themeW = 56;
        final int gap = 4;

        // Header buttons are laid out right to left from the close button with 4 pixel gaps; at
        // width 480 they start 418, 358, 288 and 228 pixels from panelX.
        final int xClose = this.panelX + this.panelWidth - 12 - closeW;
        final int xExport = xClose - gap - exportW;
        final int xSettings = xExport - gap - settingsW;
        final int xTheme = xSettings - gap - themeW;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.world-diary.theme"),
                        b -> this.toggleTheme())
                .method_46434(xTheme, this.panelY + 8, themeW, 18)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.world-diary.settings"),
                        b -> this.field_22787.method_1507(new DiarySettingsScreen(this)))
                .method_46434(xSettings, this.panelY + 8, settingsW, 18)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.world-diary.export"),
                        b -> this.exportDiary())
                .method_46434(xExport, this.panelY + 8, exportW, 18)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.world-diary.close"),
                        b -> this.method_25419())
                .method_46434(xClose, this.panelY + 8, closeW, 18)
                .method_46431());

        // Row 2: search + sort.
        final int sortWidth = 110;
        // Search takes what is left of the row: 480 minus 24 of margins, 110 for sort and a 6
        // pixel gap gives 340.
        final int searchWidth = this.panelWidth - 24 - sortWidth - 6;
        // A rebuild keeps the query, which the list is still filtered by.
        final String query = this.searchField != null ? this.searchField.method_1882() : "";
        this.searchField = new class_342(this.field_22793, this.panelX + 12, this.panelY + 36,
                searchWidth, 18, class_2561.method_43471("screen.world-diary.search"));
        this.searchField.method_1880(64);
        // The change responder is attached only after the query is restored, so restoring it does
        // not pass through the responder.
        this.searchField.method_1852(query);
        this.searchField.method_47404(class_2561.method_43471("screen.world-diary.search"));
        this.searchField.method_1863(text -> this.applyFilter());
        this.method_37063(this.searchField);

        // A reference is kept so cycleSort can relabel the button without a rebuild.
        this.sortButton = class_4185.method_46430(this.sortMode.label(), b -> this.cycleSort())
                .method_46434(this.panelX + 12 + searchWidth + 6, this.panelY + 36, sortWidth, 18)
                .method_46431();
        this.method_37063(this.sortButton);

        // Row 3: category buttons.
        final int categoryY = this.panelY + 60;
        int categoryX = this.panelX + 12;

        // The All button clears the category filter by selecting null.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.world-diary.all"),
                        b -> this.selectCategory(null))
                .method_46434(categoryX, categoryY, 42, 16)
                .method_46431());
        categoryX += 42 + 4;

        for (final DiaryCategory category : DiaryCategory.values()) {
            final int buttonWidth = 58;
            // Category buttons are added in enum order until one would cross the right inner edge,
            // and later categories get no button; at width 480, six 58 pixel buttons fit after
            // All.
            if (categoryX + buttonWidth > this.panelX + this.panelWidth - 12) {
                break;
            }
            this.method_37063(class_4185.method_46430(category.getDisplayName(),
                            b -> this.selectCategory(category))
                    .method_46434(categoryX, categoryY, buttonWidth, 16)
                    .method_46431());
            categoryX += buttonWidth + 4;
        }

        // Bottom: "add note" row.
        final int addFieldWidth = this.panelWidth - 24 - 60;
        // The field width leaves 60 pixels on the right for the 54 pixel add button and its gap.
        this.addField = new class_342(this.field_22793, this.panelX + 12,
                this.panelY + this.panelHeight - 26, addFieldWidth, 18,
                class_2561.method_43471("screen.world-diary.add_placeholder"));
        this.addField.method_1880(200);
        this.addField.method_47404(class_2561.method_43471("screen.world-diary.add_placeholder"));
        this.method_37063(this.addField);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.world-diary.add"),
                        b -> this.submitNewEntry())
                .method_46434(this.panelX + 12 + addFieldWidth + 6, this.panelY + this.panelHeight - 26, 54, 18)
                .method_46431());

        this.method_48265(this.searchField);
        // Recomputed here because the content bounds have just been set; the range computed
        // earlier used zero bounds.
        this.recalculateScroll();
    }

    /**
     * Flips the stored theme, drops the current widgets and reruns init, which reapplies the
     * palette and rebuilds every widget while keeping the search text.
     */
    private void toggleTheme() {
        ObdeLiaClient.setDarkTheme(!ObdeLiaClient.isDarkTheme());
        this.method_37067();
        this.method_25426();
    }

    /**
     * Advances to the next sort mode, relabels the button and re-sorts, which scrolls back to the
     * top.
     */
    private void cycleSort() {
        this.sortMode = this.sortMode.next();
        this.sortButton.method_25355(this.sortMode.label());
        this.applyFilter();
    }

    /**
     * Sends the trimmed note to ObdeLiaClient under the selected category, or GENERAL when All is
     * selected; blank input is ignored and the displayed list is not changed here.
     */
    private void submitNewEntry() {
        final String text = this.addField.method_1882().trim();
        if (text.isEmpty()) {
            return;
        }
        final DiaryCategory category = this.selectedCategory != null ? this.selectedCategory : DiaryCategory.GENERAL;
        ObdeLiaClient.sendAddEntry(category, text);
        this.addField.method_1852("");
    }

    /**
     * Null shows all categories.
     */
    private void selectCategory(final DiaryCategory category) {
        this.selectedCategory = category;
        this.applyFilter();
    }

    /** Filter by category + free-text query, then sort with pinned entries on top. */
    private void applyFilter() {
        // Before init the search field is null, so the constructor's call filters with an empty
        // query; matching is a case-insensitive substring test on the plain text plus the
        // category's display name, so the query "cave" matches a note reading "Found a Cave".
        final String query = this.searchField != null
                ? this.searchField.method_1882().trim().toLowerCase(Locale.ROOT) : "";
        this.filteredEntries.clear();
        for (final DiaryEntry entry : this.allEntries) {
            if (this.selectedCategory != null && entry.category() != this.selectedCategory) {
                continue;
            }
            if (!query.isEmpty()) {
                final String haystack = (entry.plainText() + " "
                        + entry.category().getDisplayName().getString()).toLowerCase(Locale.ROOT);
                if (!haystack.contains(query)) {
                    continue;
                }
            }
            this.filteredEntries.add(entry);
        }

        // The base order applies within the pinned group and within the unpinned group; CATEGORY
        // orders by enum position and puts the newest first within a category.
        final Comparator<DiaryEntry> baseComparator = switch (this.sortMode) {
            case DATE_OLD -> Comparator.comparingLong(DiaryEntry::timestamp);
            case CATEGORY -> Comparator.<DiaryEntry>comparingInt(e -> e.category().ordinal())
                    .thenComparing(Comparator.<DiaryEntry>comparingLong(DiaryEntry::timestamp).reversed());
            default -> Comparator.<DiaryEntry>comparingLong(DiaryEntry::timestamp).reversed();
        };
        // Pinned entries come first in every mode because the pinned key is compared before the
        // base comparator; List.sort is stable, so full ties keep their filtered order.
        this.filteredEntries.sort(Comparator
                .<DiaryEntry>comparingInt(e -> e.pinned() ? 0 : 1)
                .thenComparing(baseComparator));

        // Any change to the filter, the sort or the entries returns to the top, so the view cannot
        // point past a new, shorter list.
        this.scrollAmount = 0;
        this.recalculateScroll();
    }

    /**
     * maxScroll is how far all rows overflow the visible area; ten rows take 460 pixels, so with a
     * 246 pixel area maxScroll is 214, and the current scroll is then clamped into 0 to maxScroll.
     */
    private void recalculateScroll() {
        final int totalHeight = this.filteredEntries.size() * ROW_HEIGHT;
        final int visibleHeight = Math.max(0, this.contentBottom - this.contentTop);
        this.maxScroll = Math.max(0, totalHeight - visibleHeight);
        this.scrollAmount = Math.max(0, Math.min(this.scrollAmount, this.maxScroll));
    }

    /**
     * Writes every entry in allEntries, in its stored order and ignoring the filter and sort, one
     * line each, to a fixed file name in the directory from field_1697.
     */
    private void exportDiary() {
        try {
            final Path dir = this.field_22787.field_1697.toPath();
            final Path file = dir.resolve("world-diary-export.txt");
            final StringBuilder sb = new StringBuilder();
            for (final DiaryEntry entry : this.allEntries) {
                final String date = this.dateFormat.format(new Date(entry.timestamp()));
                sb.append('[').append(date).append("] [")
                        .append(entry.category().getDisplayName().getString()).append("] ")
                        .append(entry.toDisplayText().getString())
                        .append(" (").append(entry.coordinatesText()).append(' ')
                        .append(entry.dimensionShortName()).append(')')
                        .append(System.lineSeparator());
            }
            // Called without open options, writeString creates the file or truncates an earlier
            // export.
            Files.writeString(file, sb.toString(), StandardCharsets.UTF_8);
            // Feedback goes to chat only when the player object exists; the export itself does not
            // need it.
            if (this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43469("screen.world-diary.exported",
                        file.toString()), false);
            }
        } catch (final IOException e) {
            // Failures are logged and reported, not rethrown, so a failed export leaves the screen
            // open.
            ObdeLiaMod.LOGGER.error("Failed to export world diary", e);
            if (this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43471("screen.world-diary.export_failed"), false);
            }
        }
    }

    /**
     * Draws back to front: background, panel, header and title, the entry count, then the widgets,
     * and last the list with its tooltip so the tooltip sits above everything.
     */
    @Override
    public void method_25394(final class_332 context, final int mouseX, final int mouseY, final float delta) {
        this.method_25420(context);

        // Panel with solid background and border.
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, this.panelColor);
        this.drawBorder(context, this.panelX, this.panelY, this.panelWidth, this.panelHeight, this.panelBorder);

        // Header band behind the title.
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + 28, this.headerColor);
        context.method_51439(this.field_22793, this.field_22785, this.panelX + 12, this.panelY + 10, this.textPrimary, false);

        // Counts all entries, not only those that pass the current filter.
        final class_2561 count = class_2561.method_43469("screen.world-diary.count", this.allEntries.size());
        context.method_51439(this.field_22793, count, this.panelX + 12, this.panelY + 82, this.textSecondary, false);

        super.method_25394(context, mouseX, mouseY, delta);
        this.renderEntries(context, mouseX, mouseY);
    }

    /**
     * Walks filteredEntries top to bottom, shifted by the scroll amount, drawing each card and
     * choosing which element under the mouse supplies the tooltip; drawing between method_44379
     * and method_44380 is clipped to the content rectangle.
     */
    private void renderEntries(final class_332 context, final int mouseX, final int mouseY) {
        context.method_44379(this.contentLeft, this.contentTop, this.contentRight, this.contentBottom);

        List<class_2561> tooltip = null;
        UUID hoveredEntryId = null;
        // Top of the first row; scrolling moves rows above contentTop, where clipping hides them.
        int y = this.contentTop - (int) this.scrollAmount;
        // Parts of rows scrolled out of the content area are not drawn, so they cannot be hovered.
        final boolean mouseInContent = mouseY >= this.contentTop && mouseY <= this.contentBottom;

        if (this.filteredEntries.isEmpty()) {
            context.method_27534(this.field_22793,
                    class_2561.method_43471("screen.world-diary.empty"),
                    (this.contentLeft + this.contentRight) / 2,
                    this.contentTop + 20, this.textSecondary);
        } else {
            for (final DiaryEntry entry : this.filteredEntries) {
                final boolean isAchievement = entry.category() == DiaryCategory.ACHIEVEMENT;
                // Hovering uses the 42 pixel card, so the 4 pixel gap between rows hovers nothing.
                final boolean hovered = mouseInContent && mouseX >= this.contentLeft && mouseX <= this.contentRight
                        && mouseY >= y && mouseY <= y + ROW_BOX;

                final int bg = isAchievement
                        ? (hovered ? this.achievementHover : this.achievementBg)
                        : (hovered ? this.entryHover : this.entryBg);

                final int accent = isAchievement ? this.goldAccent : this.accentColor;

                context.method_25294(this.contentLeft, y, this.contentRight, y + ROW_BOX, bg);
                // Accent bar: gold when pinned.
                context.method_25294(this.contentLeft, y, this.contentLeft + 3, y + ROW_BOX,
                        entry.pinned() ? this.goldAccent : accent);

                final int iconX = this.contentLeft + 8;
                // Centres the icon vertically: (42 - 16) / 2 puts it 13 pixels below the row top.
                final int iconY = y + (ROW_BOX - ICON_SIZE) / 2;
                context.method_25290(entry.categoryIcon(), iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, 16, 16);

                final int textLeft = iconX + ICON_SIZE + 8;

                // Delete sits 4 pixels in from the right edge and pin 4 pixels left of it;
                // method_25402 recomputes the same positions, so a change must be made in both
                // places.
                final int deleteX = this.contentRight - DELETE_SIZE - 4;
                final int deleteY = y + 4;
                final int pinX = deleteX - DELETE_SIZE - 4;
                final boolean deleteHovered = mouseInContent && mouseX >= deleteX && mouseX <= deleteX + DELETE_SIZE
                        && mouseY >= deleteY && mouseY <= deleteY + DELETE_SIZE;
                final boolean pinHovered = mouseInContent && mouseX >= pinX && mouseX <= pinX + DELETE_SIZE
                        && mouseY >= deleteY && mouseY <= deleteY + DELETE_SIZE;

                context.method_51439(this.field_22793, entry.toDisplayText(), textLeft, y + 4, this.textPrimary, false);

                final String date = this.dateFormat.format(new Date(entry.timestamp()));
                context.method_51433(this.field_22793, date, textLeft, y + 16, this.textSecondary, false);

                final class_2561 category = entry.category().getDisplayName();
                final int categoryWidth = this.field_22793.method_27525(category);
                context.method_51439(this.field_22793, category,
                        this.contentRight - categoryWidth - 4, y + 16, accent, false);

                final String coordsText = entry.coordinatesText() + "  " + entry.dimensionShortName();
                // The coordinates hit box runs from y+27 to y+36 across the text width; the click
                // handler uses the same box.
                final boolean coordsHovered = mouseInContent && mouseX >= textLeft && mouseX <= textLeft + this.field_22793.method_1727(coordsText)
                        && mouseY >= y + 27 && mouseY <= y + 36;
                context.method_51433(this.field_22793, coordsText, textLeft, y + 28,
                        coordsHovered ? this.textPrimary : this.coordsColor, false);

                // Pin marker.
                final int pinColor = entry.pinned() ? this.goldAccent : this.deleteIdle;
                context.method_25294(pinX, deleteY, pinX + DELETE_SIZE, deleteY + DELETE_SIZE, pinColor);
                context.method_25300(this.field_22793, "P", pinX + DELETE_SIZE / 2 + 1, deleteY + 1, this.textPrimary);

                final int deleteColor = deleteHovered ? this.deleteHover : this.deleteIdle;
                context.method_25294(deleteX, deleteY, deleteX + DELETE_SIZE, deleteY + DELETE_SIZE, deleteColor);
                context.method_25300(this.field_22793, "x", deleteX + DELETE_SIZE / 2 + 1, deleteY + 1, this.textPrimary);

                // Within a row the tooltip goes to pin first, then delete, then coordinates, then
                // the whole row, and only the whole-row tooltip records the entry id for a
                // screenshot preview.
                if (pinHovered) {
                    tooltip = List.of(class_2561.method_43471(entry.pinned()
                            ? "screen.world-diary.unpin" : "screen.world-diary.pin"));
                } else if (deleteHovered) {
                    tooltip = List.of(class_2561.method_43471("screen.world-diary.delete_tooltip"));
                } else if (coordsHovered) {
                    tooltip = List.of(class_2561.method_43471("screen.world-diary.copy_tooltip"));
                } else if (hovered) {
                    hoveredEntryId = entry.id();
                    final List<class_2561> lines = new ArrayList<>();
                    lines.add(entry.toDisplayText());
                    lines.add(category.method_27661().method_27692(class_124.field_1080));
                    lines.add(class_2561.method_43470(this.fullDateFormat.format(new Date(entry.timestamp()))));
                    lines.add(class_2561.method_43470(entry.coordinatesText() + "  " + entry.dimensionShortName()));
                    if (entry.pinned()) {
                        lines.add(class_2561.method_43471("screen.world-diary.pinned_tag"));
                    }
                    tooltip = lines;
                }

                y += ROW_HEIGHT;
            }
        }
        // Ends the clipping so the scrollbar and the tooltip can draw outside the list area.
        context.method_44380();

        // Scrollbar.
        if (this.maxScroll > 0) {
            final int barHeight = this.contentBottom - this.contentTop;
            // Thumb height is the visible share of the total height, at least 20 pixels; with a
            // 246 pixel bar and maxScroll 214 it is 246*246/460 = 131 pixels, travelling over the
            // remaining 115.
            final int thumbHeight = Math.max(20, barHeight * barHeight / (barHeight + this.maxScroll));
            // scrollAmount / maxScroll runs from 0 at the top to 1 at the bottom.
            final int thumbY = this.contentTop + (int) ((this.scrollAmount / this.maxScroll) * (barHeight - thumbHeight));
            final int barX = this.contentRight + 2;
            context.method_25294(barX, this.contentTop, barX + 4, this.contentBottom, this.scrollTrack);
            context.method_25294(barX, thumbY, barX + 4, thumbY + thumbHeight, this.accentColor);
        }

        if (tooltip != null) {
            // A preview is looked up only for the whole-row tooltip; button and coordinate
            // tooltips carry no image.
            final DiaryScreenshotManager.Preview preview = hoveredEntryId != null
                    ? DiaryScreenshotManager.getPreview(hoveredEntryId) : null;
            this.drawCustomTooltip(context, tooltip, preview, mouseX, mouseY);
        }
    }

    /** Tooltip with solid background and optional preview thumbnail. */
    private void drawCustomTooltip(final class_332 context, final List<class_2561> lines,
                                   final DiaryScreenshotManager.Preview preview,
                                   final int mouseX, final int mouseY) {
        // Sizes the box to the widest line or the 200 pixel thumbnail, whichever is wider, stacks
        // the thumbnail above the lines, and places the box 12 pixels below and right of the
        // cursor.
        final int padding = 6;
        final int lineHeight = this.field_22793.field_2000 + 2;
        int textWidth = 0;
        for (final class_2561 line : lines) {
            textWidth = Math.max(textWidth, this.field_22793.method_27525(line));
        }

        int thumbW = 0;
        int thumbH = 0;
        if (preview != null) {
            thumbW = 200;
            // Keeps the image aspect ratio, so a 1920 by 1080 preview becomes 200 by 112; the
            // Math.max calls guard a zero width and a zero height result.
            thumbH = Math.max(1, thumbW * preview.height() / Math.max(1, preview.width()));
        }

        final int contentWidth = Math.max(textWidth, thumbW);
        final int contentHeight = (preview != null ? thumbH + 6 : 0) + lines.size() * lineHeight;
        final int boxWidth = contentWidth + padding * 2;
        final int boxHeight = contentHeight + padding * 2;

        int boxX = mouseX + 12;
        int boxY = mouseY + 12;
        // A box that overflows right or bottom moves to sit 4 pixels inside that edge; the later
        // checks keep it at least 4 pixels from the left and top, so a box larger than the screen
        // is pinned top-left.
        if (boxX + boxWidth > this.field_22789) boxX = this.field_22789 - boxWidth - 4;
        if (boxY + boxHeight > this.field_22790) boxY = this.field_22790 - boxHeight - 4;
        if (boxX < 4) boxX = 4;
        if (boxY < 4) boxY = 4;

        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xF00A0A0F);
        this.drawBorder(context, boxX, boxY, boxWidth, boxHeight, this.panelBorder);

        int cursorY = boxY + padding;
        if (preview != null) {
            final int imgX = boxX + padding;
            context.method_25293(preview.textureId(), imgX, cursorY, thumbW, thumbH,
                    0.0F, 0.0F, preview.width(), preview.height(), preview.width(), preview.height());
            cursorY += thumbH + 6;
        }
        for (final class_2561 line : lines) {
            context.method_51439(this.field_22793, line, boxX + padding, cursorY, this.textPrimary, false);
            cursorY += lineHeight;
        }
    }

    /**
     * Four one-pixel strips along the inside of the rectangle's edges, so the border adds nothing
     * to its size.
     */
    private void drawBorder(final class_332 context, final int x, final int y,
                            final int width, final int height, final int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * A left click on the scrollbar strip, 2 pixels either side of the 4 pixel bar, starts a drag
     * and jumps the list there; a left click in the list is tested against each row's delete, pin
     * and coordinates areas; anything else goes to the widgets.
     */
    @Override
    public boolean method_25402(final double mouseX, final double mouseY, final int button) {
        if (button == 0 && this.maxScroll > 0) {
            final int barX = this.contentRight + 2;
            if (mouseX >= barX - 2 && mouseX <= barX + 6
                    && mouseY >= this.contentTop && mouseY <= this.contentBottom) {
                this.scrollbarDragging = true;
                this.updateScrollFromBar(mouseY);
                return true;
            }
        }

        // Rows are tested in list order even when scrolled away, but requiring the mouse inside
        // the content bounds keeps hits to visible parts.
        if (button == 0 && mouseX >= this.contentLeft && mouseX <= this.contentRight
                && mouseY >= this.contentTop && mouseY <= this.contentBottom) {
            int y = this.contentTop - (int) this.scrollAmount;
            for (final DiaryEntry entry : this.filteredEntries) {
                final int deleteX = this.contentRight - DELETE_SIZE - 4;
                final int deleteY = y + 4;
                final int pinX = deleteX - DELETE_SIZE - 4;

                if (mouseX >= deleteX && mouseX <= deleteX + DELETE_SIZE
                        && mouseY >= deleteY && mouseY <= deleteY + DELETE_SIZE) {
                    // Delete is tested before pin and coordinates, and the first hit ends the
                    // loop.
                    this.deleteEntry(entry);
                    return true;
                }
                if (mouseX >= pinX && mouseX <= pinX + DELETE_SIZE
                        && mouseY >= deleteY && mouseY <= deleteY + DELETE_SIZE) {
                    // Pin only sends a request; the local list and its order are not changed here.
                    ObdeLiaClient.sendPinRequest(entry.id());
                    return true;
                }

                // Must match textLeft in renderEntries: an 8 pixel inset, the 16 pixel icon, then
                // an 8 pixel gap.
                final int textLeft = this.contentLeft + 8 + ICON_SIZE + 8;
                final String coordsText = entry.coordinatesText() + "  " + entry.dimensionShortName();
                final int coordsWidth = this.field_22793.method_1727(coordsText);
                if (mouseX >= textLeft && mouseX <= textLeft + coordsWidth
                        && mouseY >= y + 27 && mouseY <= y + 36) {
                    this.copyCoordinates(entry);
                    return true;
                }

                y += ROW_HEIGHT;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Copies only the coordinates, without the dimension shown beside them, and confirms with a
     * message whose second argument is true, unlike the export messages.
     */
    private void copyCoordinates(final DiaryEntry entry) {
        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1455(entry.coordinatesText());
            if (this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43471("screen.world-diary.copied"), true);
            }
        }
    }

    /**
     * Drags move the list only after a click that started on the scrollbar.
     */
    @Override
    public boolean method_25403(final double mouseX, final double mouseY, final int button,
                                final double deltaX, final double deltaY) {
        if (this.scrollbarDragging && this.maxScroll > 0) {
            this.updateScrollFromBar(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Releasing the left button ends any scrollbar drag, and the event still passes on to the
     * widgets.
     */
    @Override
    public boolean method_25406(final double mouseX, final double mouseY, final int button) {
        if (button == 0) {
            this.scrollbarDragging = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Maps the cursor so the thumb's centre follows it, then clamps; with bar 246, thumb 131 and
     * maxScroll 214, a cursor 123 pixels below contentTop gives (123 - 65.5) / 115 = 0.5, a scroll
     * of 107.
     */
    private void updateScrollFromBar(final double mouseY) {
        final int barHeight = this.contentBottom - this.contentTop;
        final int thumbHeight = Math.max(20, barHeight * barHeight / (barHeight + this.maxScroll));
        // The floor of 1 avoids dividing by zero when the thumb fills the bar.
        final double usableHeight = Math.max(1, barHeight - thumbHeight);
        final double relative = (mouseY - this.contentTop - thumbHeight / 2.0) / usableHeight;
        this.scrollAmount = Math.max(0, Math.min(this.maxScroll, relative * this.maxScroll));
    }

    /**
     * Removes the entry locally before sending the request, so the row disappears at once;
     * refiltering then scrolls to the top.
     */
    private void deleteEntry(final DiaryEntry entry) {
        this.allEntries.remove(entry);
        ObdeLiaClient.sendDeleteRequest(entry.id());
        this.applyFilter();
    }

    /**
     * Each wheel unit moves 16 pixels, and a positive amount scrolls up; the event is consumed
     * only when the list can scroll.
     */
    @Override
    public boolean method_25401(final double mouseX, final double mouseY, final double amount) {
        if (this.maxScroll > 0) {
            this.scrollAmount = Math.max(0, Math.min(this.maxScroll, this.scrollAmount - amount * 16));
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    /**
     * Escape closes the screen; either of two other key codes submits the note while the add field
     * has focus, ahead of the widgets' own handling.
     */
    @Override
    public boolean method_25404(final int keyCode, final int scanCode, final int modifiers) {
        if (keyCode == 256) { // ESC
            this.method_25419();
            return true;
        }
        if ((keyCode == 257 || keyCode == 335) && this.addField != null && this.addField.method_25370()) {
            this.submitNewEntry();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
