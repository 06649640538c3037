// Stand-in for Minecraft's class_4286 (CheckboxWidget): flips when pressed; draws its box and label.
package net.minecraft;

public class class_4286 extends class_4264 {
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/gui/checkbox.png");

    private boolean checked;

    public class_4286(int x, int y, int width, int height, class_2561 message, boolean checked) {
        super(x, y, width, height, message);
        this.checked = checked;
    }

    @Override
    public void method_25306() {
        checked = !checked;
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    protected void renderWidget(class_332 context) {
        context.method_25290(TEXTURE, x, y, method_25370() ? 20.0F : 0.0F, checked ? 20.0F : 0.0F, 20, height, 64, 64);
        context.method_51439(class_310.method_1551().getTextRenderer(), getMessage(), x + 24, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
