// Stand-in for Minecraft's class_309 (Keyboard): the system clipboard.
package net.minecraft;

public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        // Kept in this field here, not on the system clipboard as in Minecraft.
        this.clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
