// Stand-in for Minecraft's class_3442 (ServerStatHandler): a player's statistic values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3442 {
    private final Map<class_3445<?>, Integer> values = new HashMap<>();

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void setStat(class_3445<?> stat, int value) {
        values.put(stat, value);
    }

    public void increase(class_3445<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }
}
