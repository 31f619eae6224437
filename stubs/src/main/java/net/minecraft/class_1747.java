// Stand-in for Minecraft's BlockItem (class_1747): using it places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    public class_1269 method_7712(class_1750 context) {
        class_2338 pos = context.getPlacementPos();
        class_1937 world = context.method_8045();
        // Only air counts as free; Minecraft also places into replaceable blocks such as tall
        // grass.
        if (!world.method_8320(pos).method_26215() || !world.method_8501(pos, block.getPlacementState(context))) {
            return class_1269.FAIL;
        }
        context.getStack().decrement(1);
        return class_1269.SUCCESS;
    }
}
