// Stand-in for Minecraft's class_1937 (World): its registry key and a biome per chunk column.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    private final class_5321<class_1937> registryKey;
    private final class_5455 registryManager;
    private final Map<Long, class_1959> biomes = new HashMap<>();
    private class_1959 defaultBiome;

    protected class_1937(class_5321<class_1937> registryKey, class_5455 registryManager, class_1959 defaultBiome) {
        this.registryKey = registryKey;
        this.registryManager = registryManager;
        this.defaultBiome = defaultBiome;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public class_5455 method_30349() {
        return registryManager;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        // One biome per 16 by 16 column here; Minecraft keeps a biome per 4x4x4 cell.
        return new class_6880<>(biomes.getOrDefault(columnKey(pos.method_10263() >> 4, pos.method_10260() >> 4), defaultBiome));
    }

    /** Sets the biome of the chunk column at the given chunk coordinates. */
    public void setBiome(int chunkX, int chunkZ, class_1959 biome) {
        biomes.put(columnKey(chunkX, chunkZ), biome);
    }

    protected static long columnKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
