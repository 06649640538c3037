// Stand-in for Minecraft's class_1309 (LivingEntity): sleeping, damage and death.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final class_1283 damageTracker = new class_1283(this);
    private boolean sleeping;

    public class_1309(class_1299 type, class_1937 world, UUID uuid) {
        super(type, world, uuid);
    }

    public class_1283 method_6066() {
        return damageTracker;
    }

    public boolean method_6113() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    /** Dies from the given damage; on a server the death event follows. */
    public void kill(class_1282 source) {
        damageTracker.onDamage(source);
        if (method_5682() != null) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }
}
