// Stand-in for Minecraft's class_3218 (ServerWorld): time, spawn, chunks and blocks of one dimension.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final Map<Long, class_2791> chunks = new HashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private long time;
    private class_2338 spawnPos = new class_2338(0, 64, 0);

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, class_1959 defaultBiome) {
        super(registryKey, server.getRegistryManager(), defaultBiome);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public long method_8510() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public class_2338 method_43126() {
        return spawnPos;
    }

    public void setSpawnPos(class_2338 spawnPos) {
        this.spawnPos = spawnPos;
    }

    public class_2791 method_22350(class_2338 pos) {
        // A chunk that has not been asked for before is created empty here, while Minecraft loads
        // or generates it.
        return chunks.computeIfAbsent(columnKey(pos.method_10263() >> 4, pos.method_10260() >> 4), k -> new class_2791());
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    /** A player breaks the block at pos; false when there is none. */
    public boolean breakBlock(class_2338 pos, class_3222 player) {
        class_2680 state = blocks.remove(pos);
        if (state == null) {
            return false;
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(this, player, pos, state, null);
        return true;
    }

    public void tick() {
        // Only the time advances here, while Minecraft also ticks entities, chunks and weather.
        time++;
    }
}
