// Stand-in for Minecraft's SaplingBlock (class_2473): grows a small tree of logs and its leaves when there is room.
package net.minecraft;

import java.util.function.BiConsumer;

public class class_2473 extends class_2248 implements class_2256 {
    private static final int TRUNK = 5;
    private final class_2248 leaves;

    public class_2473(class_2248 leaves) {
        this.leaves = leaves;
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        method_10507(world, pos, state, random);
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        method_10507(world, pos, state, random);
    }

    public void method_10507(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
        for (int dy = 1; dy <= TRUNK + 1; dy++) {
            if (!world.method_8320(pos.method_10069(0, dy, 0)).method_26215()) return;
        }
        placeTree(pos, leaves, (p, s) -> {
            if (p.equals(pos) || world.method_8320(p).method_26215()) world.method_8501(p, s);
        });
    }

    /** Hands out the blocks of a small tree on pos: a trunk of logs under a crown of non-persistent leaves. */
    public static void placeTree(class_2338 pos, class_2248 leaves, BiConsumer<class_2338, class_2680> setter) {
        class_2680 leaf = leaves.method_9564();
        for (int dy = TRUNK - 2; dy <= TRUNK + 1; dy++) {
            int r = dy < TRUNK ? 2 : 1;
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++)
                    if ((dx != 0 || dz != 0 || dy >= TRUNK) && (Math.abs(dx) != r || Math.abs(dz) != r || r == 1))
                        setter.accept(pos.method_10069(dx, dy, dz), leaf);
        }
        for (int dy = 0; dy < TRUNK; dy++) {
            setter.accept(pos.method_10069(0, dy, 0), class_2246.OAK_LOG.method_9564());
        }
    }
}
