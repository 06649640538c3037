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

    /** A player tames the animal. */
    public void method_6170(class_1657 player) {
        // Only the owner is set here; Minecraft also marks the animal tamed.
        method_6174(player.method_5667());
    }

    /** Reads the saved data of the animal as its chunk loads; a saved owner comes back through method_6174. */
    public void method_5749(class_2487 nbt) {
        UUID owner = nbt.method_25926("Owner");
        if (owner != null) {
            method_6174(owner);
        }
    }
}
