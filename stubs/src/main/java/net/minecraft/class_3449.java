// Stand-in for Minecraft's class_3449 (StructureStart): a structure placed in a chunk, with its pieces.
package net.minecraft;

public class class_3449 {
    private final int pieceCount;

    public class_3449(int pieceCount) {
        this.pieceCount = pieceCount;
    }

    public boolean method_16657() {
        return pieceCount > 0;
    }
}
