// Stand-in for Minecraft's class_327 (TextRenderer): every character is 6 pixels wide, lines 9 high.
package net.minecraft;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
