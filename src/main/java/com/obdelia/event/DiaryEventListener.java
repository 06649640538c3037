/*
 * Turns Fabric server events into diary entries, each gated by DiaryConfig.isEnabled for its
 * AutoEntryType and written through DiaryStorage.addEntry. The events used are player join, entity
 * death, player world change, block break and the end of each server tick; the tick handler runs
 * every per-player check for each online player. Per-player state lives in UUID-keyed maps, and
 * one-time achievements use static flags shared by the whole server. register must be called to
 * install the handlers, and onDiaryLoaded must run after each diary load so that the flags match
 * the saved entries.
 */
package com.obdelia.event;

import com.obdelia.data.AutoEntryType;
import com.obdelia.data.DiaryCategory;
import com.obdelia.data.DiaryEntry;
import com.obdelia.storage.DiaryConfig;
import com.obdelia.storage.DiaryStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1321;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_5321;
import net.minecraft.class_7260;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class DiaryEventListener {

    private DiaryEventListener() {}

    /**
     * Each player's dimension as last seen by the join and world-change handlers. The world-change
     * handler compares against it so that moving within the same kind of dimension writes nothing.
     */
    private static final Map<UUID, class_5321<class_1937>> LAST_DIMENSION = new HashMap<>();
    /**
     * Each player's biome from the previous updateBiome call. A biome entry is written only when
     * this value differs from the current biome.
     */
    private static final Map<UUID, class_5321<class_1959>> LAST_BIOME = new HashMap<>();
    /**
     * Structure ids already recorded for each player. onDiaryLoaded does not rebuild this map, so
     * it only remembers finds made since the class was loaded.
     */
    private static final Map<UUID, Set<class_2960>> FOUND_STRUCTURES = new HashMap<>();
    /**
     * Each player's sleeping state from the previous tick, kept so checkSleep can detect the
     * change from sleeping to awake.
     */
    private static final Map<UUID, Boolean> WAS_SLEEPING = new HashMap<>();
    /**
     * Distinct dimension keys each player has been in. The all_dimensions achievement reads this
     * set, and only while that achievement is still unrecorded.
     */
    private static final Map<UUID, Set<class_5321<class_1937>>> VISITED_DIMENSIONS = new HashMap<>();

    /**
     * Horizontal distance in blocks from the overworld spawn point at which distance_traveled is
     * recorded.
     */
    private static final long DISTANCE_THRESHOLD = 10000L;
    /**
     * Number of whole hours of the tick statistic that checkPlaytime needs before it records
     * playtime_goal.
     */
    private static final int PLAYTIME_HOURS_GOAL = 24;

    /**
     * One-time flags shared by all players, so only the first player to reach a milestone gets the
     * entry. Each flag is set before its entry is added, and onDiaryLoaded rebuilds all of them
     * from the saved entry keys.
     */
    private static boolean dragonDefeatedRecorded = false;
    private static boolean witherDefeatedRecorded = false;
    private static boolean wardenDefeatedRecorded = false;
    private static boolean diamondRecorded = false;
    private static boolean netheriteRecorded = false;
    private static boolean level30Recorded = false;
    private static boolean enchantRecorded = false;
    private static boolean mendingRecorded = false;
    private static boolean firstPetRecorded = false;
    private static boolean potionRecorded = false;
    private static boolean distanceRecorded = false;
    private static boolean playtimeRecorded = false;
    private static boolean allDimensionsRecorded = false;

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;

            // first_spawn is guarded by a lookup of saved entries rather than a flag. It is
            // written only while isFreshWorld holds, so a join after that window never produces
            // it.
            if (DiaryConfig.isEnabled(AutoEntryType.FIRST_SPAWN) &&
                    !DiaryStorage.hasEntryWithKey("entry.world-diary.first_spawn")) {
                if (isFreshWorld(server)) {
                    DiaryStorage.addEntry(server,
                            DiaryEntry.create(DiaryCategory.GENERAL, "entry.world-diary.first_spawn", player));
                }
            }

            // The dimension and the biome (with initial = true) are seeded here, so the first
            // world change or biome change compares against a real value and the join itself
            // writes no biome entry.
            LAST_DIMENSION.put(player.method_5667(), player.method_37908().method_27983());
            trackDimensionVisit(player, server);
            updateBiome(player, server, true);
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_3222 deadPlayer) {
                // Any player's death is recorded every time it happens. The entry text is the
                // string of the death message from the player's damage tracker.
                if (deadPlayer.method_5682() != null && DiaryConfig.isEnabled(AutoEntryType.DEATH)) {
                    class_2561 deathMsg = deadPlayer.method_6066().method_5548();
                    DiaryStorage.addEntry(deadPlayer.method_5682(),
                            DiaryEntry.create(DiaryCategory.COMBAT, "entry.world-diary.death", deadPlayer, deathMsg.getString()));
                }
            }

            // Everything below needs a server for addEntry. The dragon check does not need a
            // player killer, and its entry stores the block position and the dimension id instead
            // of a player.
            if (entity.method_5682() == null) return;

            if (entity instanceof class_1510 && DiaryConfig.isEnabled(AutoEntryType.DRAGON)) {
                if (!dragonDefeatedRecorded) {
                    dragonDefeatedRecorded = true;
                    DiaryStorage.addEntry(entity.method_5682(),
                            DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.dragon_defeated",
                                    entity.method_24515(), entity.method_37908().method_27983().method_29177().toString()));
                }
            }

            // The killer is set only when the damage source's attacker is a player. The wither and
            // warden entries therefore need a player kill, and a kill with no attacker is ignored.
            class_3222 killer = damageSource.method_5529() instanceof class_3222 attacker ? attacker : null;

            if (killer != null && entity instanceof class_1528 && DiaryConfig.isEnabled(AutoEntryType.WITHER)) {
                if (!witherDefeatedRecorded) {
                    witherDefeatedRecorded = true;
                    DiaryStorage.addEntry(entity.method_5682(),
                            DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.wither_defeated", killer));
                }
            }

            if (killer != null && entity instanceof class_7260 && DiaryConfig.isEnabled(AutoEntryType.WARDEN)) {
                if (!wardenDefeatedRecorded) {
                    wardenDefeatedRecorded = true;
                    DiaryStorage.addEntry(entity.method_5682(),
                            DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.warden_defeated", killer));
                }
            }
        });

        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            // LAST_DIMENSION and the visited set are updated before the same-dimension return, so
            // the state stays current even when no entry is written.
            if (player.method_5682() == null) return;

            class_5321<class_1937> newDimension = destination.method_27983();
            UUID playerUUID = player.method_5667();
            class_5321<class_1937> lastDimension = LAST_DIMENSION.get(playerUUID);
            LAST_DIMENSION.put(playerUUID, newDimension);

            trackDimensionVisit(player, player.method_5682());

            if (lastDimension != null && lastDimension.equals(newDimension)) return;

            // An entry is written only when the player crosses into the nether from a non-nether
            // dimension, or from no known dimension when LAST_DIMENSION had no value. The End
            // check works the same way, and each transition writes again every time it happens.
            if (DiaryConfig.isEnabled(AutoEntryType.NETHER) && isNether(newDimension)
                    && (lastDimension == null || !isNether(lastDimension))) {
                DiaryStorage.addEntry(player.method_5682(),
                        DiaryEntry.create(DiaryCategory.EXPLORATION, "entry.world-diary.enter_nether", player));
            }

            if (DiaryConfig.isEnabled(AutoEntryType.END) && isEnd(newDimension)
                    && (lastDimension == null || !isEnd(lastDimension))) {
                DiaryStorage.addEntry(player.method_5682(),
                        DiaryEntry.create(DiaryCategory.EXPLORATION, "entry.world-diary.enter_end", player));
            }
        });

        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Only server-side players count, and a block counts only after it has actually
            // broken.
            if (!(player instanceof class_3222 serverPlayer)) return;
            if (serverPlayer.method_5682() == null) return;

            class_2248 block = state.method_26204();
            MinecraftServer server = serverPlayer.method_5682();

            // Either of the two listed blocks records first_diamond. The flag is tested first, so
            // once it is set the config lookup and block compare are skipped.
            if (!diamondRecorded && DiaryConfig.isEnabled(AutoEntryType.DIAMOND)
                    && (block == class_2246.field_10442 || block == class_2246.field_29029)) {
                diamondRecorded = true;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.first_diamond", serverPlayer));
            }

            if (!netheriteRecorded && DiaryConfig.isEnabled(AutoEntryType.NETHERITE)
                    && block == class_2246.field_22109) {
                netheriteRecorded = true;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.first_netherite", serverPlayer));
            }
        });

        // Runs every check for every online player on every tick. Any per-player check added to
        // tickPlayer runs at that same rate.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                tickPlayer(player, server);
            }
        });
    }

    /**
     * Rebuilds the one-time flags from entries already saved, so a reloaded diary does not repeat
     * its achievements. Call it after every diary load and before events arrive; otherwise the
     * flags keep the values of the previously loaded diary.
     */
    public static void onDiaryLoaded() {
        dragonDefeatedRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.dragon_defeated");
        witherDefeatedRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.wither_defeated");
        wardenDefeatedRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.warden_defeated");
        diamondRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.first_diamond");
        netheriteRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.first_netherite");
        level30Recorded = DiaryStorage.hasEntryWithKey("entry.world-diary.level_30");
        enchantRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.first_enchant");
        mendingRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.first_mending");
        firstPetRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.first_pet");
        potionRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.first_potion");
        distanceRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.distance_traveled");
        playtimeRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.playtime_goal");
        allDimensionsRecorded = DiaryStorage.hasEntryWithKey("entry.world-diary.all_dimensions");
    }

    /**
     * Treats the world as fresh when the overworld's method_8510 value is below 100. A missing
     * overworld counts as not fresh, so no first_spawn entry is written in that case.
     */
    private static boolean isFreshWorld(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        if (overworld == null) {
            return false;
        }
        return overworld.method_8510() < 100L;
    }

    /**
     * Called once per player per server tick. Biome changes are reported here with initial =
     * false, unlike on join.
     */
    private static void tickPlayer(class_3222 player, MinecraftServer server) {
        updateBiome(player, server, false);
        checkSleep(player, server);
        checkStructures(player, server);
        checkExperience(player, server);
        checkEnchantments(player, server);
        checkPotions(player, server);
        checkDistance(player, server);
        checkPlaytime(player, server);
    }

    private static void updateBiome(class_3222 player, MinecraftServer server, boolean initial) {
        // Looks up the registry key of the biome at the player's block position. If the key cannot
        // be resolved, the method returns without touching LAST_BIOME.
        class_5321<class_1959> biomeKey = player.method_37908().method_30349()
                .method_30530(class_7924.field_41236)
                .method_29113(player.method_37908().method_23753(player.method_24515()).comp_349())
                .orElse(null);

        if (biomeKey == null) return;

        UUID playerUUID = player.method_5667();
        class_5321<class_1959> lastBiome = LAST_BIOME.get(playerUUID);
        // The new biome is stored before any test, so each change fires once. For example, going
        // from plains to forest writes one entry, and on the next tick forest equals forest and
        // the method returns.
        LAST_BIOME.put(playerUUID, biomeKey);

        if (initial || lastBiome == null || lastBiome.equals(biomeKey)) return;

        if (DiaryConfig.isEnabled(AutoEntryType.BIOME)) {
            String biomeName = formatBiomeName(biomeKey.method_29177());
            DiaryStorage.addEntry(server,
                    DiaryEntry.create(DiaryCategory.EXPLORATION, "entry.world-diary.find_biome", player, biomeName));
        }
    }

    private static void checkSleep(class_3222 player, MinecraftServer server) {
        boolean isSleeping = player.method_6113();
        UUID playerUUID = player.method_5667();
        Boolean wasSleeping = WAS_SLEEPING.get(playerUUID);
        WAS_SLEEPING.put(playerUUID, isSleeping);

        // An entry is written on the tick the player stops sleeping (true, then false). On the
        // first tick wasSleeping is null, so nothing is recorded.
        if (DiaryConfig.isEnabled(AutoEntryType.SLEEP) && wasSleeping != null && wasSleeping && !isSleeping) {
            DiaryStorage.addEntry(server,
                    DiaryEntry.create(DiaryCategory.LIFE, "entry.world-diary.sleep", player));
        }
    }

    private static void checkExperience(class_3222 player, MinecraftServer server) {
        if (!level30Recorded && DiaryConfig.isEnabled(AutoEntryType.LEVEL_30)) {
            // Records level_30 at the first moment any player's field_7520 is 30 or more. No entry
            // is written for later crossings.
            if (player.field_7520 >= 30) {
                level30Recorded = true;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.level_30", player));
            }
        }
    }

    private static void checkEnchantments(class_3222 player, MinecraftServer server) {
        // Only the main inventory is searched; armour and the offhand are skipped.
        boolean needEnchant = !enchantRecorded && DiaryConfig.isEnabled(AutoEntryType.ENCHANT);
        // needEnchant and needMending are decided once up front. The scan is skipped entirely when
        // neither achievement is still wanted.
        boolean needMending = !mendingRecorded && DiaryConfig.isEnabled(AutoEntryType.MENDING);
        if (!needEnchant && !needMending) return;
        
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_7960()) continue;
            // A stack is skipped unless method_8222 finds at least one enchantment on it. That
            // enchanted stack alone is enough for first_enchant.
            Map<class_1887, Integer> enchants = class_1890.method_8222(stack);
            if (enchants.isEmpty()) continue;
            
            // First enchantment
            if (needEnchant && !enchantRecorded) {
                enchantRecorded = true;
                needEnchant = false;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.first_enchant", player));
            }
            
            // First mending
            if (needMending && !mendingRecorded && enchants.containsKey(class_1893.field_9101)) {
                mendingRecorded = true;
                needMending = false;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.first_mending", player));
            }
            
            // Stop once both are recorded.
            if (!needEnchant && !needMending) return;
        }
    }

    private static void checkPotions(class_3222 player, MinecraftServer server) {
        if (!potionRecorded && DiaryConfig.isEnabled(AutoEntryType.POTION)) {
            // Only potions in the inventory count, not those inside containers.
            for (class_1799 stack : player.method_31548().field_7547) {
                if (stack.method_7960()) continue;
                // Counts a stack whose item is class_1802.field_8574 and whose potion from
                // method_8063 is not class_1847.field_8991. The scan returns after the first
                // match, so only one entry is written.
                if (stack.method_7909() == class_1802.field_8574 && class_1844.method_8063(stack) != class_1847.field_8991) {
                    potionRecorded = true;
                    DiaryStorage.addEntry(server,
                            DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.first_potion", player));
                    return;
                }
            }
        }
    }

    private static void checkDistance(class_3222 player, MinecraftServer server) {
        if (!distanceRecorded && DiaryConfig.isEnabled(AutoEntryType.DISTANCE)) {
            class_3218 overworld = server.method_30002();
            // Only applies while the player is in the overworld. The distance is measured from the
            // overworld spawn position.
            if (overworld != null && player.method_37908() == overworld) {
                class_2338 spawn = overworld.method_43126();
                double dx = player.method_23317() - spawn.method_10263();
                double dz = player.method_23321() - spawn.method_10260();
                // Measures X/Z distance only and ignores height. For example, dx = 6000 and dz =
                // 8000 give 10000, which meets the threshold. The entry stores the threshold, not
                // the measured distance.
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance >= DISTANCE_THRESHOLD) {
                    distanceRecorded = true;
                    DiaryStorage.addEntry(server,
                            DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.distance_traveled", player, String.valueOf(DISTANCE_THRESHOLD)));
                }
            }
        }
    }

    private static void checkPlaytime(class_3222 player, MinecraftServer server) {
        if (!playtimeRecorded && DiaryConfig.isEnabled(AutoEntryType.PLAYTIME)) {
            class_3442 stats = player.method_14248();
            // The statistic is read as a tick count.
            int ticks = stats.method_15025(class_3468.field_15419.method_14956(class_3468.field_15417));
            // 72000 ticks per hour
            long hours = ticks / 72000;
            if (hours >= PLAYTIME_HOURS_GOAL) {
                playtimeRecorded = true;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.playtime_goal", player, String.valueOf(PLAYTIME_HOURS_GOAL)));
            }
        }
    }

    /**
     * Runs on join and after every world change, adding the player's current dimension to that
     * player's own set. Any three distinct dimension keys for one player record all_dimensions,
     * whichever dimensions they are.
     */
    private static void trackDimensionVisit(class_3222 player, MinecraftServer server) {
        if (!allDimensionsRecorded && DiaryConfig.isEnabled(AutoEntryType.ALL_DIMENSIONS)) {
            Set<class_5321<class_1937>> visited = VISITED_DIMENSIONS.computeIfAbsent(player.method_5667(), k -> new HashSet<>());
            visited.add(player.method_37908().method_27983());
            if (visited.size() >= 3) {
                allDimensionsRecorded = true;
                DiaryStorage.addEntry(server,
                        DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.all_dimensions", player));
            }
        }
    }

    /**
     * Public hook for code outside this class. It does nothing unless the tamed entity's owner
     * UUID from method_6139 matches this player. A tame entry is written on every tame, while
     * first_pet is written once across all players.
     */
    public static void onAnimalTamed(class_3222 player, class_1321 entity) {
        if (player.method_5682() == null) return;
        if (entity.method_6139() == null || !entity.method_6139().equals(player.method_5667())) return;

        if (DiaryConfig.isEnabled(AutoEntryType.TAME)) {
            class_2561 animalName = entity.method_5864().method_5897();
            DiaryStorage.addEntry(player.method_5682(),
                    DiaryEntry.create(DiaryCategory.LIFE, "entry.world-diary.tame", player, animalName.getString()));
        }

        if (DiaryConfig.isEnabled(AutoEntryType.FIRST_PET) && !firstPetRecorded) {
            firstPetRecorded = true;
            DiaryStorage.addEntry(player.method_5682(),
                    DiaryEntry.create(DiaryCategory.ACHIEVEMENT, "entry.world-diary.first_pet", player));
        }
    }

    private static void checkStructures(class_3222 player, MinecraftServer server) {
        if (!DiaryConfig.isEnabled(AutoEntryType.STRUCTURE)) return;

        // The check runs every tick, and the found set keeps it from repeating. found.add returns
        // false for an id already seen, so each structure id is recorded at most once per player.
        Set<class_2960> found = FOUND_STRUCTURES.computeIfAbsent(player.method_5667(), k -> new HashSet<>());
        class_3218 world = player.method_51469();
        
        class_2378<class_3195> structureRegistry = world.method_30349().method_30530(class_7924.field_41246);
        
        world.method_22350(player.method_24515()).method_12016()
                .forEach((structure, start) -> {
                    // A structure counts only if its start is non-null and method_16657 holds for
                    // it. Ids the registry cannot name are skipped.
                    if (start != null && start.method_16657()) {
                        class_2960 id = structureRegistry.method_10221(structure);
                        if (id != null && found.add(id)) {
                            DiaryStorage.addEntry(server,
                                    DiaryEntry.create(DiaryCategory.EXPLORATION, "entry.world-diary.find_structure",
                                            player, formatStructureName(id)));
                        }
                    }
                });
    }

    /**
     * Matches any dimension whose id path contains "nether", such as "the_nether".
     */
    private static boolean isNether(class_5321<class_1937> dim) {
        return dim.method_29177().method_12832().contains("nether");
    }

    /**
     * Matches any dimension whose id path contains "end", such as "the_end", and also any other
     * path that contains those letters.
     */
    private static boolean isEnd(class_5321<class_1937> dim) {
        return dim.method_29177().method_12832().contains("end");
    }

    /**
     * Replaces underscores with spaces, then keeps only the text after the last slash, then
     * capitalises each word. For example, "dark_forest" becomes "Dark Forest".
     */
    private static String formatBiomeName(class_2960 id) {
        String path = id.method_12832().replace('_', ' ');
        if (path.contains("/")) {
            path = path.substring(path.lastIndexOf('/') + 1);
        }
        return capitalizeWords(path);
    }

    /**
     * Keeps the text after the last slash, then changes underscores to spaces and capitalises each
     * word. For example, "ruined_portal_nether" becomes "Ruined Portal Nether".
     */
    private static String formatStructureName(class_2960 id) {
        String path = id.method_12832();
        if (path.contains("/")) {
            path = path.substring(path.lastIndexOf('/') + 1);
        }
        return capitalizeWords(path.replace('_', ' '));
    }

    /**
     * Upper-cases only the first character of each word and leaves the rest unchanged, so "tHE"
     * becomes "THE". Empty pieces from repeated spaces are dropped, so "a  b" becomes "A B", and
     * an empty input gives an empty result.
     */
    private static String capitalizeWords(String str) {
        String[] words = str.split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (!words[i].isEmpty()) {
                if (i > 0) sb.append(' ');
                sb.append(Character.toUpperCase(words[i].charAt(0)));
                if (words[i].length() > 1) {
                    sb.append(words[i].substring(1));
                }
            }
        }
        return sb.toString();
    }
}
