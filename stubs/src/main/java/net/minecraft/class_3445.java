// Stand-in for Minecraft's class_3445 (Stat): one statistic of a stat type.
package net.minecraft;

public record class_3445<T>(class_3448<T> type, T value) { }
