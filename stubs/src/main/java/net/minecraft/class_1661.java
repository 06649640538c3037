// Stand-in for Minecraft's class_1661 (PlayerInventory): the 36 main slots.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public class class_1661 {
    public final List<class_1799> field_7547 = Arrays.asList(new class_1799[36]);

    public class_1661() {
        field_7547.replaceAll(slot -> class_1799.field_8037);
    }
}
