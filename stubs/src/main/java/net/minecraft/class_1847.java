// Stand-in for Minecraft's class_1847 (Potions): the potions World Diary compares against.
package net.minecraft;

public final class class_1847 {
    public static final class_1842 field_8991 = new class_1842();

    private class_1847() { }
}
