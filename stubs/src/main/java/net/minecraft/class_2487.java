// Stand-in for Minecraft's class_2487 (NbtCompound): a typed map.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_25927(String key, UUID value) {
        values.put(key, value);
    }

    public UUID method_25926(String key) {
        return values.get(key) instanceof UUID value ? value : null;
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public long method_10537(String key) {
        // Only a stored Long counts: after method_10569("a", 5) this gives 0, where Minecraft's
        // getLong converts any stored number to 5.
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }
}
