// Stand-in for Minecraft's class_1510 (EnderDragonEntity).
package net.minecraft;

import java.util.UUID;

public class class_1510 extends class_1309 {
    public class_1510(class_1937 world) {
        super(new class_1299("ender_dragon"), world, UUID.randomUUID());
    }
}
