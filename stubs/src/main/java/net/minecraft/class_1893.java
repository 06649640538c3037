// Stand-in for Minecraft's class_1893 (Enchantments): the enchantments World Diary compares against.
package net.minecraft;

public final class class_1893 {
    public static final class_1887 field_9101 = new class_1887();

    private class_1893() { }
}
