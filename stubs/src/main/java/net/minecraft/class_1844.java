// Stand-in for Minecraft's class_1844 (PotionUtil): reads a stack's potion.
package net.minecraft;

public final class class_1844 {
    private class_1844() { }

    public static class_1842 method_8063(class_1799 stack) {
        // A stack without a potion gives null here, where Minecraft gives Potions.EMPTY.
        return stack.potion;
    }
}
