// Stand-in for Minecraft's class_342 (TextFieldWidget): an editable line of text with a maximum length.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        // Text that is already longer is kept here, while Minecraft cuts it to the new length.
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) {
            changedListener.accept(this.text);
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || Character.isISOControl(chr)) {
            return false;
        }
        if (text.length() < maxLength) {
            // Characters always go at the end here, while Minecraft inserts at the cursor and
            // replaces any selection.
            method_1852(text + chr);
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (method_25370() && keyCode == 259 && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(class_332 context) {
        int textY = y + (height - 8) / 2;
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_51439(textRenderer, placeholder, x + 4, textY, 0x707070, true);
        } else {
            context.method_51433(textRenderer, text, x + 4, textY, 0xE0E0E0, true);
        }
    }
}
