// Stand-in for Minecraft's class_1887 (Enchantment): compared by identity.
package net.minecraft;

public class class_1887 { }
