package com.obdelia;

import com.obdelia.data.DiaryEntry;
import com.obdelia.storage.DiaryStorage;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

/** One game session in the stand-in host: the loader starts the mod, then a world is played and the screen used. */
public final class TestGame {
    public final Path gameDir;
    public final class_310 client;
    public MinecraftServer server;
    public class_3222 player;
    public class_332 lastFrame;

    public TestGame(Path gameDir) {
        this.gameDir = gameDir;
        // Launching through the loader starts the mod and returns the client; every TestGame
        // launches again in the same directory.
        this.client = FabricLoaderImpl.launch(gameDir);
    }

    public Path worldDir(String world) {
        return gameDir.resolve("saves").resolve(world);
    }

    public MinecraftServer startServer(String world) {
        // Each start replaces the server. player keeps pointing at the previous connection until
        // join is called.
        server = new MinecraftServer(worldDir(world));
        server.start();
        return server;
    }

    /** Starts a world whose clock is already past its first moments, so no first-spawn entry is written. */
    public MinecraftServer startOldWorld(String world) {
        startServer(world);
        // 1000 is well past the 99 ticks that still count as the first moments.
        server.method_30002().setTime(1000);
        return server;
    }

    public class_3222 join() {
        player = server.connect(client);
        return player;
    }

    public void tickServer(int times) {
        for (int i = 0; i < times; i++) {
            server.tick();
        }
    }

    public void tickClient(int times) {
        for (int i = 0; i < times; i++) {
            client.tick();
        }
    }

    /** The translation keys of the server's diary, newest first. */
    public static List<String> keys() {
        // Reads the server's storage, not the client's copy.
        return DiaryStorage.getEntries().stream().map(DiaryEntry::translationKey).toList();
    }

    public static long count(String key) {
        return keys().stream().filter(key::equals).count();
    }

    public static DiaryEntry entry(String key) {
        // The first match is the newest entry; a missing key fails with NoSuchElementException.
        return DiaryStorage.getEntries().stream().filter(e -> key.equals(e.translationKey())).findFirst().orElseThrow();
    }

    /** Draws the open screen with the mouse at (x, y). */
    public class_332 render(int x, int y) {
        lastFrame = client.render(x, y);
        return lastFrame;
    }

    public List<String> shownTexts() {
        return render(0, 0).texts().stream().map(class_332.DrawnText::text).toList();
    }

    public class_332.DrawnText drawn(String text) {
        return lastFrame.texts().stream().filter(t -> t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("not on screen: " + text));
    }

    /** Clicks the middle of a text as the last frame drew it. */
    public void click(String text) {
        render(0, 0);
        class_332.DrawnText shown = drawn(text);
        // Assumes 6 pixels per character and 8 pixels of text height, so this lands mid-text.
        client.click(shown.x() + text.length() * 3, shown.y() + 4);
    }

    /** Presses J with no screen open and lets the client tick, as the player opens the diary. */
    public void openDiary() {
        client.pressKey(74);
        tickClient(1);
    }

    /** Types a note into the diary's add field (clicking it first unless it has focus) and presses Enter. */
    public void addNote(String text) {
        // After Enter or Add the field is cleared and shows the placeholder again.
        if (shownTexts().contains("Write a note...")) {
            click("Write a note...");
        }
        client.typeText(text);
        client.pressKey(257);
    }
}
