// Stand-in for Minecraft's class_1799 (ItemStack): an item with its enchantments and potion.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();
    class_1842 potion;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /**
     * Only a null item is empty; Minecraft also counts air and zero-size stacks.
     */
    public boolean method_7960() {
        return item == null;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_1799 enchant(class_1887 enchantment, int level) {
        enchantments.put(enchantment, level);
        return this;
    }

    public class_1799 withPotion(class_1842 potion) {
        this.potion = potion;
        return this;
    }
}
