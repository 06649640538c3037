// Stand-in for Minecraft's class_7260 (WardenEntity).
package net.minecraft;

import java.util.UUID;

public class class_7260 extends class_1309 {
    public class_7260(class_1937 world) {
        super(new class_1299("warden"), world, UUID.randomUUID());
    }
}
