// Stand-in for Minecraft's FireBlock (class_2358); the stand-in's fire neither spreads nor burns out, but has an age.
package net.minecraft;

public class class_2358 extends class_2248 {
    public static final class_2758 AGE = new class_2758("age");

    public class_2358() {
        property(AGE, 0);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }
}
