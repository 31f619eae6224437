// Stand-in for Minecraft's GrassBlock (class_2372): bone meal grows short grass on the grass blocks around it.
package net.minecraft;

public class class_2372 extends class_2500 implements class_2256 {
    private static final int RADIUS = 2;

    @Override
    public boolean method_9651(class_1937 world, class_2338 pos, class_2680 state) {
        return world.method_8320(pos.method_10084()).method_26215();
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        // Fills the whole 5 by 5 square with short grass; the game's bone meal scatters grass and
        // flowers at random.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                class_2338 above = pos.method_10069(dx, 1, dz);
                if (world.method_8320(above.down()).method_26204() == this && world.method_8320(above).method_26215()) {
                    world.method_8501(above, class_2246.field_10479.method_9564());
                }
            }
        }
    }
}
