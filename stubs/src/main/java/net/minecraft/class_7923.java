// Stand-in for Minecraft's Registries (class_7923); filled by Blocks, Items and EntityType as the game's bootstrap does.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("pig");

    static {
        class_2246.bootstrap();
        class_1802.bootstrap();
        class_1299.bootstrap();
    }

    private class_7923() {
    }
}
