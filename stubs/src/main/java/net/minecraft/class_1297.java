// Stand-in for Minecraft's class_1297 (Entity): uuid, type, world and position.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1299 type;
    private final UUID uuid;
    protected class_1937 world;
    private double x;
    private double y;
    private double z;

    protected class_1297(class_1299 type, class_1937 world, UUID uuid) {
        this.type = type;
        this.world = world;
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1299 method_5864() {
        return type;
    }

    /**
     * Always the type name; Minecraft's Entity.getName prefers a custom name, which this stub
     * lacks.
     */
    public class_2561 getName() {
        return type.method_5897();
    }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_1937 method_5770() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
