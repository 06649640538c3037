// Stand-in for Minecraft's class_2561 (Text): translatable and literal texts.
package net.minecraft;

public interface class_2561 {
    String getString();

    class_5250 method_27661();

    static class_5250 method_43471(String key) {
        return new class_5250(key, new Object[0], null);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args, null);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(null, new Object[0], literal);
    }
}
