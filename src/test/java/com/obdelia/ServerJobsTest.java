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
    static final String E = "entry.world-diary.";

    @TempDir
    Path dir;

    static long n(String name) {
        return TestGame.count(E + name);
    }

    static DiaryEntry e(String name) {
        return TestGame.entry(E + name);
    }

    static List<String> texts(String name) {
        return DiaryStorage.getEntries().stream().filter(x -> (E + name).equals(x.translationKey()))
                .map(DiaryEntry::plainText).toList();
    }

    TestGame old() {
        TestGame g = new TestGame(dir);
        g.startOldWorld("w");
        g.join();
        return g;
    }

    static void mine(TestGame g, class_2248 block) {
        class_2338 pos = new class_2338(3, 40, 3);
        g.server.method_30002().setBlockState(pos, block.getDefaultState());
        assertTrue(g.server.method_30002().breakBlock(pos, g.player));
    }

    @Test
    void firstSpawnOnlyInTheFirstMomentsAndOncePerDiary() {
        TestGame g = new TestGame(dir);
        g.startServer("fresh").method_30002().setTime(99);
        g.join();
        g.join();
        assertEquals(List.of(E + "first_spawn"), keys());
        DiaryEntry s = e("first_spawn");
        assertEquals(List.of(0, 64, 0, "minecraft:overworld", "I arrived in this world."),
                List.of(s.x(), s.y(), s.z(), s.dimension(), s.plainText()));
        g.server.stop();
        g.startServer("fresh");
        g.join();
        assertEquals(1, n("first_spawn"));

        g.startServer("late").method_30002().setTime(100);
        g.join();
        assertEquals(List.of(), keys());
    }

    @Test
    void deathsAndBossKills() {
        TestGame g = old();
        class_3218 ow = g.server.method_30002();
        class_1309 zombie = new class_1309(new class_1299("zombie"), ow, UUID.randomUUID());
        g.player.kill(new class_1282("mob", zombie));
        g.player.kill(new class_1282("mob", zombie));
        assertEquals(List.of("Player was slain by Zombie", "Player was slain by Zombie"), texts("death"));
        assertEquals(List.of(DiaryCategory.COMBAT, "Player was slain by Zombie"),
                List.of(e("death").category(), e("death").args()[0]));

        for (int i = 0; i < 2; i++) {
            new class_1510(g.server.getWorld("the_end")).kill(new class_1282("generic", null));
        }
        assertEquals(1, n("dragon_defeated"));
        assertEquals("minecraft:the_end", e("dragon_defeated").dimension());

        new class_1528(ow).kill(new class_1282("mob", zombie));
        new class_7260(ow).kill(new class_1282("generic", null));
        assertEquals(0, n("wither_defeated") + n("warden_defeated"), "no player killer");
        for (int i = 0; i < 2; i++) {
            new class_1528(ow).kill(new class_1282("player", g.player));
            new class_7260(ow).kill(new class_1282("player", g.player));
        }
        assertEquals(List.of(1L, 1L), List.of(n("wither_defeated"), n("warden_defeated")));
    }

    @Test
    void dimensionChanges() {
        TestGame g = old();
        class_3218 ow = g.server.method_30002(), nether = g.server.getWorld("the_nether"), end = g.server.getWorld("the_end");
        new class_3222(ow, UUID.randomUUID(), "Alex").changeWorld(end);
        g.player.changeWorld(nether);
        g.player.changeWorld(nether);
        assertEquals(List.of(E + "enter_nether", E + "enter_end"), keys(), "3 dimensions, but by two players");
        assertEquals("minecraft:the_nether", e("enter_nether").dimension());

        g.player.changeWorld(ow);
        g.player.changeWorld(end);
        g.player.changeWorld(nether);
        g.player.changeWorld(new class_3218(g.server, class_5321.of(class_5321.ofRegistry(
                new class_2960("minecraft", "dimension")), new class_2960("mod", "deep_nether")), new class_1959()));
        g.player.changeWorld(end);
        assertEquals(List.of(2L, 3L, 1L), List.of(n("enter_nether"), n("enter_end"), n("all_dimensions")));
    }

    @Test
    void miningDiamondAndDebrisOnce() {
        TestGame g = old();
        mine(g, class_2246.field_29029);
        assertEquals(List.of(E + "first_diamond"), keys());
        mine(g, class_2246.field_10442);
        mine(g, class_2246.field_22109);
        mine(g, class_2246.field_22109);
        mine(g, new class_2248());
        assertEquals(List.of(E + "first_netherite", E + "first_diamond"), keys());
    }

    @Test
    void biomesAndStructuresFoundOnTick() {
        TestGame g = old();
        class_3218 ow = g.server.method_30002();
        class_2378<class_3195> structures = g.server.getRegistryManager().method_30530(class_7924.field_41246);
        class_3195 village = structures.register(new class_2960("minecraft", "village_plains"), new class_3195());
        class_3195 bare = structures.register(new class_2960("minecraft", "mineshaft"), new class_3195());
        ow.method_22350(new class_2338(0, 0, 0)).setStructureStart(bare, new class_3449(bare, 0));
        ow.method_22350(new class_2338(0, 0, 0)).setStructureStart(village, new class_3449(village, 2));
        ow.method_22350(new class_2338(0, 0, 20)).setStructureStart(village, new class_3449(village, 3));
        g.tickServer(2);
        g.player.setPosition(0, 64, 20);
        g.tickServer(1);
        assertEquals(List.of(E + "find_structure"), keys(), "joining and staying in a biome write no find_biome");
        assertEquals("I found a structure: Village Plains", e("find_structure").plainText());

        class_1959 snowy = g.server.getRegistryManager().method_30530(class_7924.field_41236)
                .register(new class_2960("minecraft", "snowy_plains"), new class_1959());
        ow.setBiome(1, 0, snowy);
        g.player.setPosition(20, 64, 0);
        g.tickServer(2);
        assertEquals(List.of("Snowy Plains"), List.of(e("find_biome").args()));
        assertEquals(1, n("find_biome"));

        g.server.stop();
        g.startOldWorld("w");
        g.join();
        g.tickServer(1);
        assertEquals(1, n("find_biome"), "joining in another biome than last seen");
    }

    @Test
    void milestonesOnTick() {
        TestGame g = old();
        class_3222 p = g.player;
        g.tickServer(1);
        p.setSleeping(true);
        g.tickServer(1);
        assertEquals(0, n("sleep"));
        p.setSleeping(false);
        g.tickServer(2);
        assertEquals(1, n("sleep"));

        p.field_7520 = 29;
        g.tickServer(1);
        assertEquals(0, n("level_30"));
        p.field_7520 = 35;
        g.tickServer(2);
        assertEquals(1, n("level_30"));

        List<class_1799> inv = p.method_31548().field_7547;
        inv.set(0, new class_1799(class_1802.field_8574).withPotion(class_1847.field_8991));
        inv.set(5, new class_1799(new class_1792()).enchant(new class_1887(), 1));
        g.tickServer(2);
        assertEquals(List.of(1L, 0L, 0L), List.of(n("first_enchant"), n("first_mending"), n("first_potion")));
        inv.set(7, new class_1799(new class_1792()).enchant(class_1893.field_9101, 1));
        inv.set(9, new class_1799(class_1802.field_8574).withPotion(new class_1842()));
        g.tickServer(2);
        assertEquals(List.of(1L, 1L, 1L), List.of(n("first_enchant"), n("first_mending"), n("first_potion")));

        g.server.method_30002().setSpawnPos(new class_2338(1000, 64, -500));
        p.setPosition(10999, 5000, -500);
        g.tickServer(1);
        p.changeWorld(g.server.getWorld("the_nether"));
        p.setPosition(50000, 64, 0);
        g.tickServer(1);
        assertEquals(0, n("distance_traveled"));
        p.changeWorld(g.server.method_30002());
        p.setPosition(7000, 64, 7500);
        g.tickServer(1);
        assertEquals("10000", e("distance_traveled").args()[0]);

        // each server tick adds one tick of play time before the check runs
        p.method_14248().setStat(class_3468.field_15419.method_14956(class_3468.field_15417), 1_727_998);
        g.tickServer(1);
        assertEquals(0, n("playtime_goal"));
        g.tickServer(2);
        assertEquals(List.of("I have played this world for 24 hours."), texts("playtime_goal"));
    }

    @Test
    void tamingByAnOnlineOwner() {
        TestGame g = old();
        class_3218 ow = g.server.method_30002();
        new class_1321(new class_1299("wolf"), ow).method_6174(g.player.method_5667());
        new class_1321(new class_1299("cat"), ow).method_6174(g.player.method_5667());
        new class_1321(new class_1299("wolf"), ow).method_6174(null);
        new class_1321(new class_1299("wolf"), ow).method_6174(UUID.randomUUID());
        assertEquals(List.of("I tamed a Cat.", "I tamed a Wolf."), texts("tame"));
        assertEquals(1, n("first_pet"));
    }

    @Test
    void reloadKeepsMilestonesAndANewWorldStartsOver() {
        TestGame g = old();
        for (int i = 0; i < 2; i++) {
            mine(g, class_2246.field_10442);
            g.player.field_7520 = 30;
            g.tickServer(1);
            g.server.stop();
            g.startOldWorld("w");
            g.join();
        }
        assertEquals(List.of(E + "level_30", E + "first_diamond"), keys());
        g.server.stop();

        g.startOldWorld("b");
        g.join();
        mine(g, class_2246.field_10442);
        assertEquals(List.of(E + "first_diamond"), keys());
    }
}
