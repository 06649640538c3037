// Stand-in for Minecraft's class_1528 (WitherEntity).
package net.minecraft;

import java.util.UUID;

public class class_1528 extends class_1309 {
    public class_1528(class_1937 world) {
        super(new class_1299("wither"), world, UUID.randomUUID());
    }
}
