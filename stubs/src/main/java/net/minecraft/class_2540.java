// Stand-in for Minecraft's class_2540 (PacketByteBuf): the game's packet encodings over a Netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Wraps a ByteBuf rather than extending it like Minecraft's PacketByteBuf, so only the methods
 * below exist.
 */
public class class_2540 {
    private static final int DEFAULT_MAX_STRING_LENGTH = 32767;

    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** A new buffer holding this buffer's readable bytes. */
    public class_2540 copy() {
        return new class_2540(Unpooled.copiedBuffer(parent));
    }

    public class_2540 method_10797(UUID uuid) {
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(parent.readLong(), parent.readLong());
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            parent.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = parent.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > DEFAULT_MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded)");
        }
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING_LENGTH);
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3 || length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + ")");
        }
        String value = parent.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public class_2540 writeInt(int value) {
        parent.writeInt(value);
        return this;
    }

    public int readInt() {
        return parent.readInt();
    }

    public class_2540 writeLong(long value) {
        parent.writeLong(value);
        return this;
    }

    public long readLong() {
        return parent.readLong();
    }
}
