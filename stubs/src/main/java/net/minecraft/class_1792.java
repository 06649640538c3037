// Stand-in for Minecraft's class_1792 (Item): compared by identity.
package net.minecraft;

public class class_1792 { }
