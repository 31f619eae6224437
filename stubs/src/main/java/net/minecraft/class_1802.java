// Stand-in for Minecraft's Items (class_1802): the items that are not block items.
package net.minecraft;

public class class_1802 {
    public static final class_1792 COAL = class_7923.field_41178.register("coal", new class_1792());
    public static final class_1792 CHARCOAL = class_7923.field_41178.register("charcoal", new class_1792());
    public static final class_1792 WOODEN_HOE = class_7923.field_41178.register("wooden_hoe", new class_1794());
    public static final class_1792 BONE_MEAL = class_7923.field_41178.register("bone_meal", new class_1752());

    /** Loads this class, and so fills the item registry. */
    static void bootstrap() {
    }
}
