// Stand-in for a player's game session: launches the game stand-in with the mod and plays a few minutes of it.
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1299;
import net.minecraft.class_1321;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

public final class DiarySession {
    private DiarySession() { }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 && !args[0].isBlank() ? args[0] : "run").toAbsolutePath();
        class_310 client = FabricLoaderImpl.launch(gameDir);
        Path worldDir = gameDir.resolve("saves").resolve("world");
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        class_3222 player = server.connect(client);
        class_3218 overworld = server.method_30002();
        play(server, client, 20);

        class_2338 ore = new class_2338(3, 12, 5);
        overworld.setBlockState(ore, class_2246.field_10442.getDefaultState());
        player.setPosition(3.5, 13, 4.5);
        overworld.breakBlock(ore, player);
        play(server, client, 20);

        class_1321 wolf = new class_1321(new class_1299("wolf"), overworld);
        wolf.method_6170(player);
        play(server, client, 20);

        player.changeWorld(server.getWorld("the_nether"));
        play(server, client, 20);

        client.pressKey(74);
        client.tick();
        System.out.println("== The diary screen (key J) ==");
        print(client.render(0, 0));

        class_332.DrawnText addField = client.render(0, 0).texts().stream()
                .filter(text -> text.text().equals("Write a note...")).findFirst().orElseThrow();
        client.click(addField.x() + 2, addField.y() + 4);
        client.typeText("Built a portal near the diamonds.");
        client.pressKey(257);
        System.out.println("== After typing a note and pressing Enter ==");
        print(client.render(0, 0));

        play(server, client, 10);
        server.stop();

        System.out.println("== Files ==");
        System.out.println("Diary:       " + worldDir.resolve("world-diary/diary.json"));
        System.out.println("Config:      " + gameDir.resolve("config/world-diary-config.json"));
        Path export = gameDir.resolve("world-diary-export.txt");
        if (Files.exists(export)) {
            System.out.println("Export:      " + export);
        }
        Path screenshots = gameDir.resolve("screenshots");
        System.out.println("Screenshots: " + screenshots);
        if (Files.isDirectory(screenshots)) {
            try (Stream<Path> files = Files.list(screenshots)) {
                files.sorted().forEach(file -> System.out.println("  " + file.getFileName()));
            }
        }
    }

    private static void play(MinecraftServer server, class_310 client, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Prints the drawn texts line by line, top to bottom and left to right. */
    private static void print(class_332 frame) {
        Map<Integer, List<class_332.DrawnText>> rows = new TreeMap<>();
        frame.texts().stream().filter(text -> !text.text().isEmpty())
                .forEach(text -> rows.computeIfAbsent(text.y(), y -> new java.util.ArrayList<>()).add(text));
        rows.values().forEach(row -> System.out.println("  " + row.stream()
                .sorted(Comparator.comparingInt(class_332.DrawnText::x))
                .map(class_332.DrawnText::text).collect(Collectors.joining("   "))));
    }
}
