// Stand-in for Minecraft's class_5250 (MutableText): resolves keys through the loaded language files.
package net.minecraft;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_5250 implements class_2561 {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String key;
    private final Object[] args;
    private final String literal;

    class_5250(String key, Object[] args, String literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        Matcher matcher = ARGUMENT.matcher(class_2477.get(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(key, args, literal);
    }

    public class_5250 method_27692(class_124 format) {
        // The format is ignored here, while Minecraft adds it to the text's style.
        return this;
    }
}
