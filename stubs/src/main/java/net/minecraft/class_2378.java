// Stand-in for Minecraft's class_2378 (Registry): values registered under ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<T, class_2960> ids = new HashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public T register(class_2960 id, T value) {
        ids.put(value, id);
        return value;
    }

    public Optional<class_5321<T>> method_29113(T value) {
        class_2960 id = ids.get(value);
        return id == null ? Optional.empty() : Optional.of(class_5321.of(key, id));
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
