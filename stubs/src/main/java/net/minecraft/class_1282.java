// Stand-in for Minecraft's class_1282 (DamageSource): a damage type and the entity responsible.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_2561 getDeathMessage(class_1309 killed) {
        String key = "death.attack." + name;
        return attacker == null
                ? class_2561.method_43469(key, killed.getName())
                : class_2561.method_43469(key, killed.getName(), attacker.getName());
    }
}
