package com.obdelia.data;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * A single diary entry.
 * Every entry stores the raw positional data — timestamp, coordinates and the
 * dimension identifier.
 */
public record DiaryEntry(
        UUID id,
        /** Epoch millis when the entry was written. */
        long timestamp,
        /** Category the entry belongs to. */
        DiaryCategory category,
        /** Translation key describing the in-game event; null/empty when {@link #plainText} is used. */
        String translationKey,
        /** Arguments to format {@link #translationKey} (names, numbers…), stored as strings. */
        String[] args,
        /** Plain-text content; shown when no translation key is set. */
        String plainText,
        /** Block X coordinate at the time of writing. */
        int x,
        /** Block Y coordinate at the time of writing. */
        int y,
        /** Block Z coordinate at the time of writing. */
        int z,
        /** Dimension registry id (e.g. "minecraft:overworld"). */
        String dimension,
        /** Whether the entry is pinned. */
        boolean pinned) {
    /** Create an entry describing a translatable in-game event. */
    public static DiaryEntry create(DiaryCategory category, String translationKey, class_3222 player, String... args) {
        // Uses the player's block position and the registry id of the player's current dimension.
        return create(category, translationKey, player.method_24515(), dimensionId(player), args);
    }

    /** Create an entry describing a translatable in-game event at the given position. */
    public static DiaryEntry create(DiaryCategory category, String translationKey, class_2338 pos, String dimension, String... args) {
        // The text is resolved once here and kept in plainText, while toDisplayText still prefers
        // the key.
        class_2561 text = class_2561.method_43469(translationKey, (Object[]) args);
        return new DiaryEntry(
                UUID.randomUUID(),
                System.currentTimeMillis(),
                category,
                translationKey,
                args,
                text.getString(),
                pos.method_10263(), pos.method_10264(), pos.method_10260(),
                dimension,
                false);
    }

    /** Create a custom entry whose body is already a full string. */
    public static DiaryEntry createPlain(DiaryCategory category, String plainText, class_3222 player) {
        return createPlain(category, plainText, player.method_24515(), dimensionId(player));
    }

    /** Create a custom entry whose body is already a full string, at the given position. */
    public static DiaryEntry createPlain(DiaryCategory category, String plainText, class_2338 pos, String dimension) {
        return new DiaryEntry(
                UUID.randomUUID(),
                System.currentTimeMillis(),
                category,
                "",
                new String[0],
                plainText,
                pos.method_10263(), pos.method_10264(), pos.method_10260(),
                dimension,
                false);
    }

    /** @return the registry id of the player's current dimension */
    private static String dimensionId(class_3222 player) {
        return player.method_37908().method_27983().method_29177().toString();
    }

    /** @return a copy of this entry with its pinned flag updated */
    public DiaryEntry withPinned(boolean pinned) {
        // The args array is shared with the copy, not duplicated.
        return new DiaryEntry(id, timestamp, category, translationKey, args, plainText,
                x, y, z, dimension, pinned);
    }

    /** @return a formatted "x, y, z" coordinate string */
    public String coordinatesText() {
        return this.x + ", " + this.y + ", " + this.z;
    }

    /** @return a user-friendly dimension name resolved from the stored registry id */
    public String dimensionShortName() {
        // Matches by suffix, so "minecraft:the_end" gives "End". Other ids lose their namespace,
        // so "example:caves" gives "caves".
        if (this.dimension == null) {
            return "";
        }
        if (this.dimension.endsWith("the_nether")) {
            return "Nether";
        }
        if (this.dimension.endsWith("the_end")) {
            return "End";
        }
        if (this.dimension.endsWith("overworld")) {
            return "Overworld";
        }
        int idx = this.dimension.lastIndexOf(':');
        return idx >= 0 ? this.dimension.substring(idx + 1) : this.dimension;
    }

    /** @return the rendered text of this entry */
    public class_2561 toDisplayText() {
        if (translationKey != null && !translationKey.isEmpty()) {
            // The cast passes the array as the varargs list rather than as a single argument.
            return class_2561.method_43469(translationKey, (Object[]) args);
        }
        return class_2561.method_43470(plainText);
    }

    /** Serialize this entry into NBT. */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_25927("Id", id);
        nbt.method_10544("Timestamp", timestamp);
        nbt.method_10582("Category", category.name());
        // A null key or dimension is written as "" and read back as "", so null does not survive a
        // round trip.
        nbt.method_10582("TranslationKey", translationKey == null ? "" : translationKey);
        // Args are stored as a count followed by one tag per index. For example, two args give
        // Arg0 and Arg1.
        nbt.method_10569("ArgCount", args.length);
        for (int i = 0; i < args.length; i++) {
            nbt.method_10582("Arg" + i, args[i]);
        }
        nbt.method_10582("PlainText", plainText);
        nbt.method_10569("X", x);
        nbt.method_10569("Y", y);
        nbt.method_10569("Z", z);
        nbt.method_10582("Dimension", dimension == null ? "" : dimension);
        nbt.method_10556("Pinned", pinned);
        return nbt;
    }

    /** Deserialize an entry from NBT produced by {@link #toNbt()}. */
    public static DiaryEntry fromNbt(class_2487 nbt) {
        UUID id = nbt.method_25926("Id");
        long timestamp = nbt.method_10537("Timestamp");
        // valueOf throws IllegalArgumentException if the stored name matches no category.
        DiaryCategory category = DiaryCategory.valueOf(nbt.method_10558("Category"));
        String translationKey = nbt.method_10558("TranslationKey");
        int argCount = nbt.method_10550("ArgCount");
        String[] args = new String[argCount];
        for (int i = 0; i < argCount; i++) {
            args[i] = nbt.method_10558("Arg" + i);
        }
        String plainText = nbt.method_10558("PlainText");
        // If a coordinate or dimension tag is absent, it falls back to 0 or "".
        int x = nbt.method_10545("X") ? nbt.method_10550("X") : 0;
        int y = nbt.method_10545("Y") ? nbt.method_10550("Y") : 0;
        int z = nbt.method_10545("Z") ? nbt.method_10550("Z") : 0;
        String dimension = nbt.method_10545("Dimension") ? nbt.method_10558("Dimension") : "";
        boolean pinned = nbt.method_10577("Pinned");
        return new DiaryEntry(id, timestamp, category, translationKey, args, plainText,
                x, y, z, dimension, pinned);
    }

    /**
     * There are no field tags, so the order here must match read exactly.
     */
    public void write(class_2540 buf) {
        buf.method_10797(id);
        buf.writeLong(timestamp);
        buf.method_10814(category.name());
        buf.method_10814(translationKey == null ? "" : translationKey);
        // The count is written as a varint before the strings.
        buf.method_10804(args.length);
        for (String arg : args) {
            buf.method_10814(arg);
        }
        buf.method_10814(plainText);
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
        buf.method_10814(dimension == null ? "" : dimension);
        buf.writeBoolean(pinned);
    }

    public static DiaryEntry read(class_2540 buf) {
        UUID id = buf.method_10790();
        long timestamp = buf.readLong();
        // This throws IllegalArgumentException for a name that is not a category.
        DiaryCategory category = DiaryCategory.valueOf(buf.method_19772());
        String translationKey = buf.method_19772();
        int argCount = buf.method_10816();
        String[] args = new String[argCount];
        for (int i = 0; i < argCount; i++) {
            args[i] = buf.method_19772();
        }
        String plainText = buf.method_19772();
        int x = buf.readInt();
        int y = buf.readInt();
        int z = buf.readInt();
        String dimension = buf.method_19772();
        boolean pinned = buf.readBoolean();
        return new DiaryEntry(id, timestamp, category, translationKey, args, plainText,
                x, y, z, dimension, pinned);
    }

    /** @return the identifier associated with this entry's category icon */
    public class_2960 categoryIcon() {
        // Locale.ROOT keeps the lowercasing independent of the default locale. For example, COMBAT
        // maps to world-diary:textures/gui/category_combat.png.
        return new class_2960("world-diary", "textures/gui/category_" + category.name().toLowerCase(Locale.ROOT) + ".png");
    }
}
