/*
 * Takes and caches per-entry screenshots on the client. capture only queues an entry id with a due
 * tick. onClientTick advances a counter and fires each due capture, which writes a PNG named after
 * the entry id. getPreview loads that PNG into a registered texture on first request and caches
 * either the result or its absence. A finished capture clears the absence, so the next lookup
 * checks disk again.
 */
package com.obdelia.client;

import com.obdelia.ObdeLiaMod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;

@Environment(EnvType.CLIENT)
public final class DiaryScreenshotManager {
    public record Preview(class_2960 textureId, int width, int height) {}

    /**
     * This delay is counted in calls to onClientTick. For example, an entry queued at counter 10
     * is captured when the counter reaches 15.
     */
    private static final int CAPTURE_DELAY_TICKS = 5;

    /**
     * Holds previews already registered, keyed by entry id; nothing here ever removes them.
     */
    private static final Map<UUID, Preview> LOADED = new HashMap<>();
    /**
     * Negative cache: ids recorded here are not checked on disk again until their screenshot is
     * written, which removes them.
     */
    private static final Map<UUID, Boolean> MISSING = new HashMap<>();

    private record PendingCapture(UUID entryId, long dueAtTick) {}

    private static final Deque<PendingCapture> PENDING = new ArrayDeque<>();
    private static long tickCounter = 0L;

    private DiaryScreenshotManager() {
    }

    private static Path screenshotsDir(class_310 client) {
        return client.field_1697.toPath().resolve("screenshots");
    }

    private static String fileName(UUID id) {
        return ObdeLiaMod.MOD_ID + "-" + id + ".png";
    }

    public static void onClientTick() {
        tickCounter++;
        // Every item is appended with the current counter plus the same delay, so the queue stays
        // ordered by due tick and stopping at the first item not yet due is enough.
        while (!PENDING.isEmpty() && PENDING.peekFirst().dueAtTick() <= tickCounter) {
            PendingCapture pending = PENDING.pollFirst();
            captureNow(pending.entryId());
        }
    }

    // Queue a capture. Returns immediately - the screenshot is taken a few client ticks later.
    public static void capture(UUID entryId) {
        PENDING.addLast(new PendingCapture(entryId, tickCounter + CAPTURE_DELAY_TICKS));
    }

    private static void captureNow(UUID entryId) {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        try {
            // When method_1522() yields null the capture is skipped, and the dequeued request is
            // not retried.
            if (client.method_1522() == null) return;
            class_318.method_22690(
                client.field_1697,
                fileName(entryId),
                client.method_1522(),
                message -> MISSING.remove(entryId) // no "Screenshot saved" chat message
            );
        } catch (Exception e) {
            ObdeLiaMod.LOGGER.error("Failed to capture world diary screenshot", e);
        }
    }

    // Cached - returns null if no screenshot exists on disk or it could not be loaded.
    public static Preview getPreview(UUID entryId) {
        if (LOADED.containsKey(entryId)) return LOADED.get(entryId);
        if (Boolean.TRUE.equals(MISSING.get(entryId))) return null;

        class_310 client = class_310.method_1551();
        if (client == null) return null;

        Path file = screenshotsDir(client).resolve(fileName(entryId));
        if (!Files.exists(file)) {
            MISSING.put(entryId, true);
            return null;
        }
        try (InputStream stream = Files.newInputStream(file)) {
            class_1011 image = class_1011.method_4309(stream);
            class_1043 texture = new class_1043(image);
            // The texture path uses the uuid with its dashes removed, giving screenshot_ followed
            // by 32 hex characters.
            class_2960 id = new class_2960(ObdeLiaMod.MOD_ID, "screenshot_" + entryId.toString().replace("-", ""));
            client.method_1531().method_4616(id, texture);
            Preview preview = new Preview(id, image.method_4307(), image.method_4323());
            LOADED.put(entryId, preview);
            return preview;
        } catch (IOException e) {
            ObdeLiaMod.LOGGER.error("Failed to load world diary screenshot preview", e);
            MISSING.put(entryId, true);
            return null;
        }
    }
}
