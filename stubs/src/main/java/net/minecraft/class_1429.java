// Stand-in for Minecraft's AnimalEntity (class_1429): breeding spawns a baby of the same type.
package net.minecraft;

public class class_1429 extends class_1309 {
    public class_1429(class_1299<? extends class_1429> type, class_1937 world) {
        super(type, world);
    }

    public void method_24650(class_3218 world, class_1429 other) {
        class_1297 baby = ((class_1299<?>) method_5864()).create(world);
        baby.setPos(method_23317(), method_23318(), method_23321());
        world.spawnEntity(baby);
    }
}
