// Stand-in for Minecraft's HoeItem (class_1794): tills grass or dirt with air above into farmland.
package net.minecraft;

public class class_1794 extends class_1792 {
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2248 block = world.method_8320(pos).method_26204();
        if ((block != class_2246.field_10219 && block != class_2246.field_10566)
                || !world.method_8320(pos.method_10084()).method_26215()) {
            return class_1269.PASS;
        }
        world.method_8501(pos, class_2246.FARMLAND.method_9564());
        return class_1269.SUCCESS;
    }
}
