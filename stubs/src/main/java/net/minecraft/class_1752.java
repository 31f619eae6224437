// Stand-in for Minecraft's BoneMealItem (class_1752): grows the fertilizable block it is used on when it can grow.
package net.minecraft;

public class class_1752 extends class_1792 {
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof class_2256 fertilizable) || !fertilizable.method_9651(world, pos, state)
                || !(world instanceof class_3218 serverWorld)) {
            return class_1269.PASS;
        }
        fertilizable.method_9652(serverWorld, class_5819.create(), pos, state);
        context.getStack().decrement(1);
        return class_1269.SUCCESS;
    }
}
