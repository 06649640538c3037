// Stand-in for Minecraft's class_3449 (StructureStart): a structure placed in a chunk, with its pieces.
package net.minecraft;

public class class_3449 {
    private final class_3195 structure;
    private final int pieceCount;

    public class_3449(class_3195 structure, int pieceCount) {
        this.structure = structure;
        this.pieceCount = pieceCount;
    }

    public class_3195 getStructure() {
        return structure;
    }

    public boolean method_16657() {
        return pieceCount > 0;
    }
}
