// Stand-in for Minecraft's class_4264 (PressableWidget): pressed when clicked; draws its message centred.
package net.minecraft;

public abstract class class_4264 extends class_339 {

    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    protected void onClick() {
        method_25306();
    }

    @Override
    protected void renderWidget(class_332 context) {
        // Only the message is drawn here, while Minecraft also draws the button background.
        context.method_27534(class_310.method_1551().getTextRenderer(), getMessage(), x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
