// Stand-in for Minecraft's EggEntity (class_1681): on its first tick it hits where it is and hatches a chicken.
package net.minecraft;

public class class_1681 extends class_1297 {
    public class_1681(class_1937 world, double x, double y, double z) {
        super(class_1299.EGG, world);
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        method_7488(new class_3965(method_24515()));
    }

    protected void method_7488(class_239 hitResult) {
        class_1428 chicken = class_1299.CHICKEN.create(world);
        chicken.setPos(method_23317(), method_23318(), method_23321());
        world.spawnEntity(chicken);
        method_31472();
    }
}
