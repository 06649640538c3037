// Stand-in for Minecraft's class_1044 (AbstractTexture).
package net.minecraft;

public abstract class class_1044 { }
