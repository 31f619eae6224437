// Stand-in for Minecraft's ItemPlacementContext (class_1750): places into the used block when it is air, else on top of it.
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1838 context) {
        super(context);
    }

    public class_2338 getPlacementPos() {
        class_2338 pos = method_8037();
        return method_8045().method_8320(pos).method_26215() ? pos : pos.method_10084();
    }
}
