// Stand-in for Minecraft's class_339 (ClickableWidget): a rectangle with a message that can be clicked and focused.
package net.minecraft;

public abstract class class_339 {
    protected final int x;
    protected int y;
    protected final int width;
    protected final int height;
    private class_2561 message;
    private boolean focused;
    public boolean field_22764 = true;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            renderWidget(context);
        }
    }

    protected abstract void renderWidget(class_332 context);

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && button == 0
                && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            // No sound is played here, while Minecraft also plays the press sound on a click.
            onClick();
            return true;
        }
        return false;
    }

    protected void onClick() {
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
