// Stand-in for Minecraft's class_3195 (Structure): identified by its registry entry.
package net.minecraft;

public class class_3195 { }
