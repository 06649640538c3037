// Stand-in for Minecraft's class_2586 (BlockEntity).
package net.minecraft;

public class class_2586 { }
