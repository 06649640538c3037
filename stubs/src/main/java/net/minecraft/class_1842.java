// Stand-in for Minecraft's class_1842 (Potion): compared by identity.
package net.minecraft;

public class class_1842 { }
