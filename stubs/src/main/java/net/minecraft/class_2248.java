// Stand-in for Minecraft's class_2248 (Block): compared by identity, with one default state.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2680 getDefaultState() {
        return defaultState;
    }
}
