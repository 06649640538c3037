// Stand-in for Minecraft's class_1802 (Items): the items World Diary compares against.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8574 = new class_1792();

    private class_1802() { }
}
