// Stand-in for Minecraft's AbstractFurnaceBlock (class_2363): a furnace with a LIT property and its block entity.
package net.minecraft;

public class class_2363 extends class_2248 {
    public static final class_2746 field_11105 = new class_2746("lit");

    public class_2363() {
        property(field_11105, false);
    }

    @Override
    public class_2586 createBlockEntity(class_2338 pos) {
        return new class_2609(pos);
    }
}
