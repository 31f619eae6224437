// Stand-in for Minecraft's AbstractFurnaceBlockEntity (class_2609): slots input 0, fuel 1, output 2; one fuel item
// burns BURN_TICKS, one input smelts in COOK_TICKS into the output slot (recipes are not modelled: the item stays).
package net.minecraft;

public class class_2609 extends class_2586 {
    public static final int BURN_TICKS = 200;
    public static final int COOK_TICKS = 200;
    private final class_1799[] slots = {class_1799.EMPTY, class_1799.EMPTY, class_1799.EMPTY};
    int field_11981; // burn ticks left
    int field_11980; // burn ticks of the fuel lit last
    private int cookTime;

    public class_2609(class_2338 pos) {
        super(pos);
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    @Override
    public void tick(class_3218 world) {
        method_31651(world, method_11016(), world.method_8320(method_11016()), this);
    }

    public static void method_31651(class_3218 world, class_2338 pos, class_2680 state, class_2609 furnace) {
        class_1799 input = furnace.slots[0];
        class_1799 fuel = furnace.slots[1];
        if (furnace.field_11981 > 0) furnace.field_11981--;
        if (input.method_7960()) {
            furnace.cookTime = 0;
        } else {
            if (furnace.field_11981 == 0 && !fuel.method_7960()) {
                furnace.field_11981 = furnace.field_11980 = BURN_TICKS;
                fuel.decrement(1);
            }
            if (furnace.field_11981 > 0 && ++furnace.cookTime >= COOK_TICKS) {
                furnace.cookTime = 0;
                class_1799 output = furnace.slots[2];
                if (output.method_7960()) furnace.slots[2] = new class_1799(input.method_7909(), 1);
                else output.increment(1);
                input.decrement(1);
            }
        }
        boolean lit = furnace.field_11981 > 0;
        if (state.method_11654(class_2363.field_11105) != lit) {
            world.method_8652(pos, state.with(class_2363.field_11105, lit), 3);
        }
    }
}
