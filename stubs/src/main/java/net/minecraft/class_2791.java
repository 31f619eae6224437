// Stand-in for Minecraft's Chunk (class_2791): a 16 x 384 x 16 column of block states from y -64.
package net.minecraft;

public abstract class class_2791 {
    public static final int BOTTOM_Y = -64;
    public static final int HEIGHT = 384;

    private final class_1923 pos;
    /** 24 sections of 16 x 16 x 16 states; a section that was never written is all air. */
    private final class_2680[][] sections = new class_2680[HEIGHT >> 4][];

    protected class_2791(class_1923 pos) {
        this.pos = pos;
    }

    public class_1923 method_12004() {
        return pos;
    }

    public int method_31607() {
        return BOTTOM_Y;
    }

    public int method_31605() {
        return HEIGHT;
    }

    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264() - BOTTOM_Y;
        class_2680[] section = y < 0 || y >= HEIGHT ? null : sections[y >> 4];
        class_2680 state = section == null ? null : section[index(pos, y)];
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    /** Stores the state and returns the one it replaced, or null when y is outside the chunk. */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        int y = pos.method_10264() - BOTTOM_Y;
        if (y < 0 || y >= HEIGHT) return null;
        class_2680 old = method_8320(pos);
        if (sections[y >> 4] == null) sections[y >> 4] = new class_2680[16 * 16 * 16];
        sections[y >> 4][index(pos, y)] = state;
        return old;
    }

    private static int index(class_2338 pos, int y) {
        return (y & 15) << 8 | (pos.method_10260() & 15) << 4 | (pos.method_10263() & 15);
    }
}
