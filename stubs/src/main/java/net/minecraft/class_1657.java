// Stand-in for Minecraft's class_1657 (PlayerEntity): name, experience level, inventory and chat.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public int field_7520;
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final List<class_2561> messages = new ArrayList<>();

    protected class_1657(class_1937 world, UUID uuid, String name) {
        super(new class_1299("player"), world, uuid);
        this.name = name;
    }

    @Override
    public class_2561 getName() {
        return class_2561.method_43470(name);
    }

    public GameProfile method_7334() {
        return new GameProfile(method_5667(), name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Ignores overlay: action-bar messages land in the same list as chat, unlike Minecraft's
        // hotbar overlay.
        messages.add(message);
    }

    /** The messages shown to this player, oldest first. */
    public List<class_2561> getMessages() {
        return messages;
    }
}
