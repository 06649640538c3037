// Stand-in for Minecraft's class_304 (KeyBinding): counts presses of its key until they are consumed.
package net.minecraft;

public class class_304 {
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // The translation key and category are ignored here; Minecraft registers the binding under
        // its key.
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public int getCode() {
        return code;
    }

    public void press() {
        timesPressed++;
    }
}
