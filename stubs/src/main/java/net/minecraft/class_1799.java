// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

/**
 * Holds only an item and a count, without the component data that Minecraft's ItemStack carries.
 */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return count <= 0 || item == air();
    }

    public class_1792 method_7909() {
        return method_7960() ? air() : item;
    }

    private static class_1792 air() {
        return class_7923.field_41178.method_63535(class_2960.method_60656("air"));
    }

    public void decrement(int amount) {
        count -= amount;
    }

    public void increment(int amount) {
        count += amount;
    }
}
