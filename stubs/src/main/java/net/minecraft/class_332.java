// Stand-in for Minecraft's class_332 (DrawContext): no renderer; it records the texts and textures drawn,
// leaving out what falls outside the open scissor area.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y, int color) { }

    public record DrawnTexture(class_2960 id, int x, int y, int width, int height, float u, float v) { }

    private final List<DrawnText> texts = new ArrayList<>();
    private final List<DrawnTexture> textures = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public List<DrawnText> texts() {
        return texts;
    }

    public List<DrawnTexture> textures() {
        return textures;
    }

    private boolean visible(int x, int y, int width, int height) {
        int[] area = scissors.peek();
        return area == null || (x < area[2] && x + width > area[0] && y < area[3] && y + height > area[1]);
    }

    /**
     * Draws nothing and records nothing here, while Minecraft fills the rectangle with the colour.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * The shadow flag is ignored here, while Minecraft draws a shadow under the text when it is
     * true.
     */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        int width = renderer.method_1727(text);
        if (visible(x, y, width, renderer.field_2000)) {
            texts.add(new DrawnText(text, x, y, color));
        }
        return x + width;
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_51433(renderer, text, centerX - renderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25300(renderer, text.getString(), centerX, y, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peek();
        scissors.push(outer == null ? new int[] {x1, y1, x2, y2} : new int[] {
                Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])});
    }

    public void method_44380() {
        scissors.pop();
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        if (visible(x, y, width, height)) {
            textures.add(new DrawnTexture(texture, x, y, width, height, u, v));
        }
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // regionWidth and regionHeight are ignored here, while Minecraft stretches that region of
        // the texture over width by height.
        method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
