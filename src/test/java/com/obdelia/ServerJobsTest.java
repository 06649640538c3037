/*
 * Exercises the server-side writers of automatic entries by calling game events directly and
 * ticking the server, then reads the stored diary through the key and count helpers. Most tests
 * use a world whose clock is set past the first-spawn window, so keys() lists only what the test
 * caused, newest first. The cases cover first spawn, deaths and boss kills, dimension changes,
 * mined blocks, biomes and structures found on tick, tick milestones and taming. The last case
 * checks that once-only milestones survive a restart but start over in another world.
 */
package com.obdelia;

import static com.obdelia.TestGame.keys;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;
import com.obdelia.storage.DiaryStorage;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server-side jobs: entries written by game events and ticks. */
class ServerJobsTest {
    /**
     * Every automatic key shares this prefix, so the helpers take only the suffix.
     */
    static final String ENTRY = "entry.world-diary.";

    @TempDir
    Path dir;

    static long count(String name) {
        return TestGame.count(ENTRY + name);
    }

    static DiaryEntry entry(String name) {
        return TestGame.entry(ENTRY + name);
    }

    /**
     * Plain texts of the entries with that key, in stored order, newest first.
     */
    static List<String> texts(String name) {
        return DiaryStorage.getEntries().stream().filter(x -> (ENTRY + name).equals(x.translationKey()))
                .map(DiaryEntry::plainText).toList();
    }

    TestGame joinOldWorld() {
        TestGame game = new TestGame(dir);
        game.startOldWorld("w");
        game.join();
        return game;
    }

    /**
     * The block is placed at a fixed position in the world from method_30002 and broken as the
     * player. assertTrue fails the test if the break is refused.
     */
    static void mine(TestGame game, class_2248 block) {
        class_2338 pos = new class_2338(3, 40, 3);
        game.server.method_30002().setBlockState(pos, block.getDefaultState());
        assertTrue(game.server.method_30002().breakBlock(pos, game.player));
    }

    @Test
    void firstSpawnOnlyInTheFirstMomentsAndOncePerDiary() {
        TestGame game = new TestGame(dir);
        // A clock of 99 still counts as the first moments, while 100 at the second world below
        // does not.
        game.startServer("fresh").method_30002().setTime(99);
        game.join();
        // A second join in the same world adds no second first-spawn entry.
        game.join();
        assertEquals(List.of(ENTRY + "first_spawn"), keys());
        DiaryEntry spawn = entry("first_spawn");
        // The spawn entry carries the player's block position, dimension and English text, besides
        // its key.
        assertEquals(List.of(0, 64, 0, "minecraft:overworld", "I arrived in this world."),
                List.of(spawn.x(), spawn.y(), spawn.z(), spawn.dimension(), spawn.plainText()));
        game.server.stop();
        // After a restart of the same world the count stays 1, so the once-only mark is kept with
        // the world's diary.
        game.startServer("fresh");
        game.join();
        assertEquals(1, count("first_spawn"));

        game.startServer("late").method_30002().setTime(100);
        game.join();
        assertEquals(List.of(), keys());
    }

    @Test
    void deathsAndBossKills() {
        TestGame game = joinOldWorld();
        class_3218 overworld = game.server.method_30002();
        class_1309 zombie = new class_1309(new class_1299("zombie"), overworld, UUID.randomUUID());
        game.player.kill(new class_1282("mob", zombie));
        // Deaths are not once-only: each kill writes its own entry, and the death message serves
        // both as the plain text and as the first arg.
        game.player.kill(new class_1282("mob", zombie));
        assertEquals(List.of("Player was slain by Zombie", "Player was slain by Zombie"), texts("death"));
        assertEquals(List.of(DiaryCategory.COMBAT, "Player was slain by Zombie"),
                List.of(entry("death").category(), entry("death").args()[0]));

        // Two kills with no attacker still give a single dragon entry, dated in the end dimension.
        for (int i = 0; i < 2; i++) {
            new class_1510(game.server.getWorld("the_end")).kill(new class_1282("generic", null));
        }
        assertEquals(1, count("dragon_defeated"));
        assertEquals("minecraft:the_end", entry("dragon_defeated").dimension());

        // class_1528 and class_7260 kills count only with the player as attacker; a zombie
        // attacker or none writes nothing.
        new class_1528(overworld).kill(new class_1282("mob", zombie));
        new class_7260(overworld).kill(new class_1282("generic", null));
        assertEquals(0, count("wither_defeated") + count("warden_defeated"), "no player killer");
        // Killed twice each by the player, each still counts once.
        for (int i = 0; i < 2; i++) {
            new class_1528(overworld).kill(new class_1282("player", game.player));
            new class_7260(overworld).kill(new class_1282("player", game.player));
        }
        assertEquals(List.of(1L, 1L), List.of(count("wither_defeated"), count("warden_defeated")));
    }

    @Test
    void dimensionChanges() {
        TestGame game = joinOldWorld();
        class_3218 overworld = game.server.method_30002(), nether = game.server.getWorld("the_nether"), end = game.server.getWorld("the_end");
        // Alex's trip to the end writes enter_end but not all_dimensions, because the three
        // dimensions were reached by two different players.
        new class_3222(overworld, UUID.randomUUID(), "Alex").changeWorld(end);
        game.player.changeWorld(nether);
        // Changing into the world the player is already in writes nothing.
        game.player.changeWorld(nether);
        assertEquals(List.of(ENTRY + "enter_nether", ENTRY + "enter_end"), keys(), "3 dimensions, but by two players");
        assertEquals("minecraft:the_nether", entry("enter_nether").dimension());

        // The tally is 2 nether arrivals, 3 end arrivals and 1 all_dimensions. Arrivals are
        // counted per trip, while all_dimensions is written once, when this player reaches the end
        // as their third dimension. The modded deep_nether id writes no arrival.
        game.player.changeWorld(overworld);
        game.player.changeWorld(end);
        game.player.changeWorld(nether);
        game.player.changeWorld(new class_3218(game.server, class_5321.of(class_5321.ofRegistry(
                new class_2960("minecraft", "dimension")), new class_2960("mod", "deep_nether")), new class_1959()));
        game.player.changeWorld(end);
        assertEquals(List.of(2L, 3L, 1L), List.of(count("enter_nether"), count("enter_end"), count("all_dimensions")));
    }

    @Test
    void miningDiamondAndDebrisOnce() {
        TestGame game = joinOldWorld();
        // Two different blocks both give first_diamond, but only the first one mined writes it;
        // field_22109 gives one first_netherite over two breaks, and a plain class_2248 gives
        // nothing.
        mine(game, class_2246.field_29029);
        assertEquals(List.of(ENTRY + "first_diamond"), keys());
        mine(game, class_2246.field_10442);
        mine(game, class_2246.field_22109);
        mine(game, class_2246.field_22109);
        mine(game, new class_2248());
        assertEquals(List.of(ENTRY + "first_netherite", ENTRY + "first_diamond"), keys());
    }

    @Test
    void biomesAndStructuresFoundOnTick() {
        TestGame game = joinOldWorld();
        class_3218 overworld = game.server.method_30002();
        class_2378<class_3195> structures = game.server.getRegistryManager().method_30530(class_7924.field_41246);
        class_3195 village = structures.register(new class_2960("minecraft", "village_plains"), new class_3195());
        class_3195 bare = structures.register(new class_2960("minecraft", "mineshaft"), new class_3195());
        // The player stands in two village starts and a mineshaft start, yet only one
        // find_structure entry results after the ticks.
        overworld.method_22350(new class_2338(0, 0, 0)).setStructureStart(bare, new class_3449(0));
        overworld.method_22350(new class_2338(0, 0, 0)).setStructureStart(village, new class_3449(2));
        overworld.method_22350(new class_2338(0, 0, 20)).setStructureStart(village, new class_3449(3));
        game.tickServer(2);
        game.player.setPosition(0, 64, 20);
        game.tickServer(1);
        assertEquals(List.of(ENTRY + "find_structure"), keys(), "joining and staying in a biome write no find_biome");
        // The id path village_plains is shown as Village Plains, just as snowy_plains becomes
        // Snowy Plains below.
        assertEquals("I found a structure: Village Plains", entry("find_structure").plainText());

        class_1959 snowy = game.server.getRegistryManager().method_30530(class_7924.field_41236)
                .register(new class_2960("minecraft", "snowy_plains"), new class_1959());
        // The player then moves to x 20, where the tick finds the new biome and writes find_biome
        // with its name as the only arg.
        overworld.setBiome(1, 0, snowy);
        game.player.setPosition(20, 64, 0);
        game.tickServer(2);
        assertEquals(List.of("Snowy Plains"), List.of(entry("find_biome").args()));
        assertEquals(1, count("find_biome"));

        game.server.stop();
        // After the restart the player joins in a biome other than the last one seen, and the join
        // still writes no second find_biome.
        game.startOldWorld("w");
        game.join();
        game.tickServer(1);
        assertEquals(1, count("find_biome"), "joining in another biome than last seen");
    }

    @Test
    void milestonesOnTick() {
        TestGame game = joinOldWorld();
        class_3222 player = game.player;
        game.tickServer(1);
        // A tick while asleep writes nothing; the entry appears within two ticks after
        // setSleeping(false).
        player.setSleeping(true);
        game.tickServer(1);
        assertEquals(0, count("sleep"));
        player.setSleeping(false);
        game.tickServer(2);
        assertEquals(1, count("sleep"));

        // field_7520 at 29 writes nothing and 35 writes level_30, so the test is at least 30
        // rather than exactly 30.
        player.field_7520 = 29;
        game.tickServer(1);
        assertEquals(0, count("level_30"));
        player.field_7520 = 35;
        game.tickServer(2);
        assertEquals(1, count("level_30"));

        List<class_1799> inventory = player.method_31548().field_7547;
        // An item enchanted with a new class_1887 counts as first_enchant but not first_mending. A
        // potion with class_1847.field_8991 is not counted as first_potion, while one with a new
        // class_1842 is.
        inventory.set(0, new class_1799(class_1802.field_8574).withPotion(class_1847.field_8991));
        inventory.set(5, new class_1799(new class_1792()).enchant(new class_1887(), 1));
        game.tickServer(2);
        assertEquals(List.of(1L, 0L, 0L), List.of(count("first_enchant"), count("first_mending"), count("first_potion")));
        inventory.set(7, new class_1799(new class_1792()).enchant(class_1893.field_9101, 1));
        inventory.set(9, new class_1799(class_1802.field_8574).withPotion(new class_1842()));
        game.tickServer(2);
        assertEquals(List.of(1L, 1L, 1L), List.of(count("first_enchant"), count("first_mending"), count("first_potion")));

        // Distance is measured horizontally from the world spawn at 1000, -500. At 10999, -500 it
        // is 9999 even with y at 5000, so nothing is written. Nether positions write nothing. At
        // 7000, 7500 the offsets are 6000 and 8000, giving exactly 10000.
        game.server.method_30002().setSpawnPos(new class_2338(1000, 64, -500));
        player.setPosition(10999, 5000, -500);
        game.tickServer(1);
        player.changeWorld(game.server.getWorld("the_nether"));
        player.setPosition(50000, 64, 0);
        game.tickServer(1);
        assertEquals(0, count("distance_traveled"));
        player.changeWorld(game.server.method_30002());
        player.setPosition(7000, 64, 7500);
        game.tickServer(1);
        assertEquals("10000", entry("distance_traveled").args()[0]);

        // each server tick adds one tick of play time before the check runs
        player.method_14248().setStat(class_3468.field_15419.method_14956(class_3468.field_15417), 1_727_998);
        // 24 hours at 20 ticks a second is 1,728,000 ticks. One tick brings the stat to 1,727,999,
        // with no entry; the next reaches 1,728,000 and writes one; the one after adds no second
        // entry.
        game.tickServer(1);
        assertEquals(0, count("playtime_goal"));
        game.tickServer(2);
        assertEquals(List.of("I have played this world for 24 hours."), texts("playtime_goal"));
    }

    @Test
    void tamingByAnOnlineOwner() {
        TestGame game = joinOldWorld();
        class_3218 overworld = game.server.method_30002();
        // The joined player's two tames write entries, newest first. Alex, created but never
        // connected, writes none, and a wolf loaded from NBT with an Owner writes none either.
        // first_pet is written once.
        new class_1321(new class_1299("wolf"), overworld).method_6170(game.player);
        new class_1321(new class_1299("cat"), overworld).method_6170(game.player);
        new class_1321(new class_1299("wolf"), overworld).method_6170(new class_3222(overworld, UUID.randomUUID(), "Alex"));
        class_2487 saved = new class_2487();
        saved.method_25927("Owner", game.player.method_5667());
        new class_1321(new class_1299("wolf"), overworld).method_5749(saved); // a tamed wolf loaded with its chunk
        assertEquals(List.of("I tamed a Cat.", "I tamed a Wolf."), texts("tame"));
        assertEquals(1, count("first_pet"));
    }

    @Test
    void reloadKeepsMilestonesAndANewWorldStartsOver() {
        TestGame game = joinOldWorld();
        // Each pass mines a diamond, reaches level 30 and restarts, yet both milestones appear
        // once. level_30 lists first because it was written after the diamond in the first pass.
        for (int i = 0; i < 2; i++) {
            mine(game, class_2246.field_10442);
            game.player.field_7520 = 30;
            game.tickServer(1);
            game.server.stop();
            game.startOldWorld("w");
            game.join();
        }
        assertEquals(List.of(ENTRY + "level_30", ENTRY + "first_diamond"), keys());
        game.server.stop();

        // A different world has its own diary, so the same diamond counts again there.
        game.startOldWorld("b");
        game.join();
        mine(game, class_2246.field_10442);
        assertEquals(List.of(ENTRY + "first_diamond"), keys());
    }
}
