// Stand-in for Minecraft's class_1959 (Biome): identified by its registry entry.
package net.minecraft;

public final class class_1959 { }
