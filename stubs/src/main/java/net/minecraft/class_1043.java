// Stand-in for Minecraft's class_1043 (NativeImageBackedTexture): a texture made from an image.
package net.minecraft;

public class class_1043 extends class_1044 {
    /**
     * The image is dropped here, unlike Minecraft, which keeps it and uploads it as this texture.
     */
    public class_1043(class_1011 image) {
    }
}
