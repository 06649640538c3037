// Stand-in for Minecraft's class_318 (ScreenshotRecorder): writes the framebuffer as a PNG into <gameDir>/screenshots.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public final class class_318 {
    private class_318() { }

    public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer,
                                    Consumer<class_2561> messageReceiver) {
        File file = new File(new File(gameDirectory, "screenshots"), fileName);
        try {
            file.getParentFile().mkdirs();
            // Writes a blank black image of the framebuffer's size, unlike Minecraft, which saves
            // the framebuffer's actual pixels.
            BufferedImage image = new BufferedImage(framebuffer.width(), framebuffer.height(), BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "png", file);
            messageReceiver.accept(class_2561.method_43469("screenshot.success", class_2561.method_43470(file.getName())));
        } catch (IOException e) {
            messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
        }
    }
}
