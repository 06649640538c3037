// Stand-in for Minecraft's class_1321 (TameableEntity): an animal with an owner uuid.
package net.minecraft;

import java.util.UUID;

public class class_1321 extends class_1309 {
    private UUID ownerUuid;

    public class_1321(class_1299 type, class_1937 world) {
        super(type, world, UUID.randomUUID());
    }

    public UUID method_6139() {
        return ownerUuid;
    }

    public void method_6174(UUID uuid) {
        this.ownerUuid = uuid;
    }
}
