// Stand-in for Minecraft's class_276 (Framebuffer): the window's pixel size.
package net.minecraft;

public record class_276(int width, int height) { }
