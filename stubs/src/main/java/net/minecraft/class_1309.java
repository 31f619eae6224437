// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** Dying removes the entity; the stand-in has no drops or death animation. */
    public void method_6078(class_1282 source) {
        method_31472();
    }
}
