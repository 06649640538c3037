// Stand-in for Minecraft's class_1283 (DamageTracker): the last damage an entity took.
package net.minecraft;

public class class_1283 {
    private final class_1309 entity;
    private class_1282 lastDamage;

    public class_1283(class_1309 entity) {
        this.entity = entity;
    }

    public void onDamage(class_1282 source) {
        this.lastDamage = source;
    }

    public class_2561 method_5548() {
        return lastDamage == null
                ? class_2561.method_43469("death.attack.generic", entity.getName())
                : lastDamage.getDeathMessage(entity);
    }
}
