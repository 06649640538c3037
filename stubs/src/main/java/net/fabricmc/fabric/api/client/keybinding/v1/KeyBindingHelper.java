// Stand-in for Fabric API's KeyBindingHelper: hands the binding to the client's key bindings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    private KeyBindingHelper() { }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // This stub does no duplicate check. Fabric API throws when a binding, or one with the
        // same translation key, is registered again.
        class_310.method_1551().addKeyBinding(keyBinding);
        return keyBinding;
    }
}
