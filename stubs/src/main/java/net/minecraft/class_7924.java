// Stand-in for Minecraft's class_7924 (RegistryKeys): the registry keys World Diary reads.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 =
            class_5321.ofRegistry(new class_2960("minecraft", "worldgen/biome"));
    public static final class_5321<class_2378<class_3195>> field_41246 =
            class_5321.ofRegistry(new class_2960("minecraft", "worldgen/structure"));

    private class_7924() { }
}
