// Stand-in for Minecraft's BambooBlock (class_2211): grows by one on a random tick or bone meal, up to 16 high.
package net.minecraft;

public class class_2211 extends class_2248 implements class_2256 {
    private static final int MAX_HEIGHT = 16;

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2523.growAbove(world, pos, state, MAX_HEIGHT);
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        class_2338 top = pos;
        while (world.method_8320(top.method_10084()).method_26204() == this) {
            top = top.method_10084();
        }
        class_2523.growAbove(world, top, state, MAX_HEIGHT);
    }
}
