// Stand-in for Minecraft's PacketByteBuf (class_2540): a growing byte buffer, read in the order it was written.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_2540 {
    private ByteBuffer data = ByteBuffer.allocate(64);
    private int readerIndex;

    private ByteBuffer room(int bytes) {
        if (data.remaining() < bytes) {
            data = ByteBuffer.allocate(data.capacity() * 2 + bytes).put(data.flip());
        }
        return data;
    }

    public class_2540 method_52940(double value) {
        room(Double.BYTES).putDouble(value);
        return this;
    }

    public class_2540 method_53002(int value) {
        room(Integer.BYTES).putInt(value);
        return this;
    }

    private int read(int bytes) {
        if (readerIndex + bytes > data.position()) {
            throw new IndexOutOfBoundsException("Reading " + bytes + " bytes at " + readerIndex + " of " + data.position());
        }
        readerIndex += bytes;
        return readerIndex - bytes;
    }

    public double readDouble() {
        return data.getDouble(read(Double.BYTES));
    }

    public int readInt() {
        return data.getInt(read(Integer.BYTES));
    }
}
