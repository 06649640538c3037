// Stand-in for Minecraft's class_2791 (Chunk): a 16x16 column holding structure starts.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2791 {
    private final Map<class_3195, class_3449> structureStarts = new HashMap<>();

    public Map<class_3195, class_3449> method_12016() {
        // The live map is returned here; Minecraft returns an unmodifiable view.
        return structureStarts;
    }

    public void setStructureStart(class_3195 structure, class_3449 start) {
        structureStarts.put(structure, start);
    }
}
