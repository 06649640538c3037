// Stand-in for Minecraft's class_310 (MinecraftClient): screens, input, key bindings and the local player.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private static class_310 instance;

    public final File field_1697;
    public class_437 field_1755;
    public class_746 field_1724;
    public final class_309 field_1774 = new class_309();

    private final class_276 framebuffer = new class_276(WIDTH, HEIGHT);
    private final class_1060 textureManager = new class_1060();
    private final class_327 textRenderer = new class_327();
    private final List<class_304> keyBindings = new ArrayList<>();
    private final UUID sessionUuid = UUID.randomUUID();
    private class_634 networkHandler;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_327 getTextRenderer() {
        return textRenderer;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    /**
     * Runs the task at once on the calling thread; Minecraft's client queues tasks from other
     * threads for its render thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public UUID getSessionUuid() {
        return sessionUuid;
    }

    public String getSessionName() {
        // A fixed name here; Minecraft takes the signed-in session's username.
        return "Player";
    }

    public void addKeyBinding(class_304 keyBinding) {
        keyBindings.add(keyBinding);
    }

    public void onJoin(class_634 handler) {
        this.networkHandler = handler;
        this.field_1724 = new class_746(sessionUuid, getSessionName());
    }

    public void onDisconnect() {
        this.networkHandler = null;
        this.field_1724 = null;
        method_1507(null);
    }

    public void tick() {
        // Only the end-tick event fires; Fabric API also fires START_CLIENT_TICK before the tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** A key press goes to the open screen, or, with none open, counts on the bindings of that key. */
    public void pressKey(int keyCode) {
        if (field_1755 != null) {
            field_1755.method_25404(keyCode, 0, 0);
            return;
        }
        keyBindings.stream().filter(binding -> binding.getCode() == keyCode).forEach(class_304::press);
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (field_1755 != null) {
                field_1755.method_25400(c, 0);
            }
        }
    }

    public void click(double x, double y) {
        // Release only follows an accepted press; Minecraft's Mouse sends it regardless.
        if (field_1755 != null && field_1755.method_25402(x, y, 0)) {
            field_1755.method_25406(x, y, 0);
        }
    }

    public void drag(double fromX, double fromY, double toX, double toY) {
        if (field_1755 != null) {
            field_1755.method_25402(fromX, fromY, 0);
            field_1755.method_25403(toX, toY, 0, toX - fromX, toY - fromY);
            field_1755.method_25406(toX, toY, 0);
        }
    }

    public void scroll(double x, double y, double amount) {
        if (field_1755 != null) {
            field_1755.method_25401(x, y, amount);
        }
    }

    /** Draws the open screen with the mouse at (mouseX, mouseY) and returns what was drawn. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 0.0F);
        }
        return context;
    }
}
