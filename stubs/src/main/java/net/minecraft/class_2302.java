// Stand-in for Minecraft's CropBlock (class_2302): a random tick raises the age by one, bone meal by two.
package net.minecraft;

public class class_2302 extends class_2248 implements class_2256 {
    public static final class_2758 AGE = new class_2758("age");
    public static final int MAX_AGE = 7;

    public class_2302() {
        property(AGE, 0);
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        int age = state.method_11654(AGE);
        if (age < MAX_AGE) {
            world.method_8652(pos, state.with(AGE, age + 1), 2);
        }
    }

    public void method_9826(class_1937 world, class_2338 pos, class_2680 state) {
        // Always adds 2 ages here; the game's bone meal adds a random 2 to 5.
        world.method_8652(pos, state.with(AGE, Math.min(MAX_AGE, state.method_11654(AGE) + 2)), 2);
    }

    @Override
    public boolean method_9651(class_1937 world, class_2338 pos, class_2680 state) {
        return state.method_11654(AGE) < MAX_AGE;
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        method_9826(world, pos, state);
    }
}
