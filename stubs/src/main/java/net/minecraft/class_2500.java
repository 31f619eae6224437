// Stand-in for Minecraft's SpreadableBlock (class_2500): a random tick spreads it onto one nearby dirt block with air above.
package net.minecraft;

public abstract class class_2500 extends class_2248 {
    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        search:
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -3; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    class_2338 target = pos.method_10069(dx, dy, dz);
                    if (world.method_8320(target).method_27852(class_2246.field_10566)
                            && world.method_8320(target.method_10084()).method_26215()) {
                        world.method_8501(target, method_9564());
                        break search;
                    }
                }
            }
        }
    }
}
