// Stand-in for Minecraft's class_1299 (EntityType): a type id whose name is translated.
package net.minecraft;

public final class class_1299 {
    private final class_2960 id;

    public class_1299(String path) {
        this.id = new class_2960("minecraft", path);
    }

    public class_2561 method_5897() {
        return class_2561.method_43471("entity." + id.getNamespace() + "." + id.method_12832());
    }
}
