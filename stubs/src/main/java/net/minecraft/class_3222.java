// Stand-in for Minecraft's class_3222 (ServerPlayerEntity): stats, connection and dimension changes.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    private final class_3442 statHandler = new class_3442();
    /** The level an operator is given (the /op command); 0 for a plain player. */
    public int permissionLevel;

    public class_3222(class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public class_3442 method_14248() {
        return statHandler;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /** Moves to another dimension, then fires the world-change event. */
    public void changeWorld(class_3218 destination) {
        class_3218 origin = method_51469();
        this.world = destination;
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, destination);
    }

    public void tick() {
        // Only play time is counted here; Minecraft's player tick updates further stats.
        statHandler.increase(class_3468.field_15419.method_14956(class_3468.field_15417), 1);
    }
}
