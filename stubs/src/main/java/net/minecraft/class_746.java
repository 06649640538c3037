// Stand-in for Minecraft's class_746 (ClientPlayerEntity): the client's local player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
    public class_746(UUID uuid, String name) {
        super(null, uuid, name);
    }
}
