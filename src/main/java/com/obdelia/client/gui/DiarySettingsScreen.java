/*
 * Shows a centered panel with one checkbox row per AutoEntryType, each starting from
 * ObdeLiaClient.isAutoEntryEnabled and sending its new state through sendSetConfig when pressed.
 * The layout fields are computed in method_25426, then read by rendering and by the mouse
 * handlers. scrollAmount and maxScroll are shared by the wheel, the scrollbar drag and the render
 * code. Every change to scrollAmount is followed by repositionCheckboxes, which moves the rows and
 * switches off those outside the content band. The back button and method_25419 both return to the
 * parent screen.
 */
package com.obdelia.client.gui;

import com.obdelia.client.ObdeLiaClient;
import com.obdelia.data.AutoEntryType;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

/**
 * Settings screen where the player can toggle automatic diary entries one by
 * one. Each toggle is sent immediately via
 * {@link ObdeLiaClient#sendSetConfig}.
 */
@Environment(EnvType.CLIENT)
public class DiarySettingsScreen extends class_437 {
    /**
     * ARGB colours; the 0xE0 alpha of PANEL_BG leaves the panel slightly see-through.
     */
    private static final int PANEL_BG = 0xE0121218;
    private static final int HEADER_BG = 0xFF1E1E28;
    private static final int PANEL_BORDER = 0xFF2A2A35;
    private static final int TEXT_PRIMARY = 0xFFECECF4;
    private static final int SCROLLBAR_TRACK = 0xFF2A2A35;
    private static final int SCROLLBAR_THUMB = 0xFF6C63FF;
    /**
     * Vertical pitch of one row: the 20 px checkbox plus a 2 px gap; recalculateScroll also uses
     * it for the total content height.
     */
    private static final int ROW_HEIGHT = 22;

    /**
     * Screen restored by the back button and by method_25419.
     */
    private final class_437 parent;
    /**
     * Rows in enum declaration order; cleared on each layout pass so a rebuild does not leave
     * duplicate rows.
     */
    private final List<class_4286> checkboxes = new ArrayList<>();
    private class_4185 backButton;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int contentTop;
    private int contentBottom;
    private int contentLeft;
    private int contentRight;

    /**
     * Pixels scrolled, kept in [0, maxScroll]; the layout pass does not reset it, so a refresh
     * keeps the position and recalculateScroll re-clamps it.
     */
    private double scrollAmount;
    private int maxScroll;
    /**
     * Set by a left press on the scrollbar strip and cleared on left release; while set, drags
     * move the scroll.
     */
    private boolean scrollbarDragging = false;

    public DiarySettingsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.world-diary.settings_title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        AutoEntryType[] types = AutoEntryType.values();
        // The panel is capped at 260×320 but keeps a 20 px margin per side, e.g. a 200 px wide
        // window gives a 160 px panel.
        this.panelWidth = Math.min(260, this.field_22789 - 40);
        this.panelHeight = Math.min(320, this.field_22790 - 40);
        this.panelX = (this.field_22789 - panelWidth) / 2;
        this.panelY = (this.field_22790 - panelHeight) / 2;
        this.contentLeft = panelX + 8;
        this.contentRight = panelX + panelWidth - 8;
        // The content band leaves 32 px at the top for the 24 px header and 32 px at the bottom
        // for the back button.
        this.contentTop = panelY + 32;
        this.contentBottom = panelY + panelHeight - 32;

        checkboxes.clear();
        // Rows start 14 px in and are 28 px narrower, so equal margins remain and the scrollbar at
        // contentRight + 2 sits in the right one.
        int rowWidth = panelWidth - 28;
        for (AutoEntryType type : types) {
            boolean checked = ObdeLiaClient.isAutoEntryEnabled(type);
            // The y of 0 is replaced by repositionCheckboxes once the scroll offset is known.
            class_4286 checkbox = new class_4286(
                    panelX + 14,
                    0,
                    rowWidth,
                    20,
                    type.getDisplayName(),
                    checked) {
                @Override
                public void method_25306() {
                    // super runs first so method_20372 reads the toggled state, not the old one,
                    // before it is sent.
                    super.method_25306();
                    ObdeLiaClient.sendSetConfig(type, this.method_20372());
                }
            };
            checkboxes.add(checkbox);
            this.method_37063(checkbox);
        }

        this.backButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("screen.world-diary.back"),
                button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(parent);
                    }
                })
                .method_46434(panelX + panelWidth / 2 - 30, panelY + panelHeight - 24, 60, 18)
                .method_46431());

        // The scroll range depends on the row count and the content bounds, and the rows must be
        // placed with the clamped offset, so these two run in this order.
        recalculateScroll();
        repositionCheckboxes();
    }

    /**
     * Example: 21 rows × 22 = 462 px; a 320 px panel gives a 256 px band, so maxScroll = 206.
     */
    private void recalculateScroll() {
        int totalHeight = checkboxes.size() * ROW_HEIGHT;
        int visibleHeight = Math.max(0, contentBottom - contentTop);
        this.maxScroll = Math.max(0, totalHeight - visibleHeight);
        this.scrollAmount = Math.max(0, Math.min(this.scrollAmount, maxScroll));
    }

    private void repositionCheckboxes() {
        // Rows stack from contentTop, shifted up by the offset; a row counts as visible if any
        // pixel overlaps the band, e.g. scrolled 10 px, the first row still shows 10 px.
        int y = contentTop - (int) scrollAmount;
        for (class_4286 checkbox : checkboxes) {
            checkbox.method_46419(y);
            boolean visible = y + 20 > contentTop && y < contentBottom;
            checkbox.field_22764 = visible;
            checkbox.field_22763 = visible;
            y += ROW_HEIGHT;
        }
    }

    /** Rebuilds the widgets so the checkbox states are read again. */
    public void refresh() {
        // Existing children are removed first; otherwise the re-run layout would add every widget
        // a second time.
        this.method_37067();
        this.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BG);
        drawBorder(context, panelX, panelY, panelWidth, panelHeight, PANEL_BORDER);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 24, HEADER_BG);
        context.method_51439(this.field_22793, this.field_22785, panelX + 12, panelY + 8, TEXT_PRIMARY, false);

        // Children are drawn under this scissor so part-scrolled rows are clipped; the back button
        // lies outside the band and is drawn again afterwards, unclipped.
        context.method_44379(contentLeft, contentTop, contentRight, contentBottom);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_44380();
        backButton.method_25394(context, mouseX, mouseY, delta);

        if (maxScroll > 0) {
            int barHeight = contentBottom - contentTop;
            // Thumb size is proportional to visible/total height, at least 16 px; with a 256 px
            // bar and maxScroll 206 it is 256*256/462 = 141 px.
            int thumbHeight = Math.max(16, barHeight * barHeight / (barHeight + maxScroll));
            // scrollAmount is a double, so the ratio is fractional; the thumb travels from
            // contentTop to contentTop + (barHeight − thumbHeight).
            int thumbY = contentTop + (int) (scrollAmount / maxScroll * (barHeight - thumbHeight));
            int barX = contentRight + 2;
            context.method_25294(barX, contentTop, barX + 4, contentBottom, SCROLLBAR_TRACK);
            context.method_25294(barX, thumbY, barX + 4, thumbY + thumbHeight, SCROLLBAR_THUMB);
        }
    }

    /**
     * Draws four 1 px edges inside the given rectangle rather than around it.
     */
    private static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click within 2 px either side of the 4 px bar starts a drag and jumps the thumb
        // to the cursor; other clicks go to the widgets.
        if (button == 0 && maxScroll > 0) {
            int barX = contentRight + 2;
            if (mouseX >= barX - 2 && mouseX <= barX + 6 && mouseY >= contentTop && mouseY <= contentBottom) {
                scrollbarDragging = true;
                updateScrollFromBar(mouseY);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The drag continues even after the cursor leaves the strip, until release.
        if (scrollbarDragging && maxScroll > 0) {
            updateScrollFromBar(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            scrollbarDragging = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Inverse of the thumb placement, centring the thumb on the cursor; with bar 256, thumb 141
     * and usable 115, mouseY = contentTop + 70.5 gives 0 and contentTop + 185.5 gives maxScroll.
     */
    private void updateScrollFromBar(double mouseY) {
        int barHeight = contentBottom - contentTop;
        int thumbHeight = Math.max(16, barHeight * barHeight / (barHeight + maxScroll));
        // The floor of 1 avoids dividing by zero or a negative height when the bar is shorter than
        // the 16 px minimum thumb.
        double usableHeight = Math.max(1, barHeight - thumbHeight);
        double relative = (mouseY - contentTop - thumbHeight / 2.0) / usableHeight;
        scrollAmount = Math.max(0, Math.min(maxScroll, relative * maxScroll));
        repositionCheckboxes();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (maxScroll > 0) {
            // Each wheel unit moves 16 px, and a positive amount scrolls toward the top; the event
            // is consumed only when there is something to scroll.
            scrollAmount = Math.max(0, Math.min(maxScroll, scrollAmount - amount * 16));
            repositionCheckboxes();
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen, the same as the back button.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
