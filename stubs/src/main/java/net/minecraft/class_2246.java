// Stand-in for Minecraft's class_2246 (Blocks): the blocks World Diary compares against.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10442 = new class_2248();
    public static final class_2248 field_29029 = new class_2248();
    public static final class_2248 field_22109 = new class_2248();

    private class_2246() { }
}
