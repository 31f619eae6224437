// Stand-in for Minecraft's ComposterBlock (class_3962): each item used on it raises its level until it is full.
package net.minecraft;

public class class_3962 extends class_2248 {
    public static final class_2758 LEVEL = new class_2758("level");
    private static final int FULL = 8;

    public class_3962() {
        property(LEVEL, 0);
    }

    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        int level = state.method_11654(LEVEL);
        if (stack.method_7960() || level >= FULL) return class_1269.PASS;
        world.method_8501(pos, state.with(LEVEL, level + 1));
        stack.decrement(1);
        return class_1269.SUCCESS;
    }
}
