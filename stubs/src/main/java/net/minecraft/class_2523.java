// Stand-in for Minecraft's SugarCaneBlock (class_2523): a random tick grows the stalk by one, up to 3 high.
package net.minecraft;

public class class_2523 extends class_2248 {
    static final int MAX_HEIGHT = 3;

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        growAbove(world, pos, state, MAX_HEIGHT);
    }

    /** Places one more block of the stalk above pos when it is air and the stalk is below maxHeight. */
    static void growAbove(class_1937 world, class_2338 pos, class_2680 state, int maxHeight) {
        int height = 1;
        while (world.method_8320(pos.method_10069(0, -height, 0)).method_26204() == state.method_26204()) {
            height++;
        }
        if (height < maxHeight && world.method_8320(pos.method_10084()).method_26215()) {
            world.method_8501(pos.method_10084(), state.method_26204().method_9564());
        }
    }
}
