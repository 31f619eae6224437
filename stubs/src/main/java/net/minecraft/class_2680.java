// Stand-in for Minecraft's BlockState (class_2680): a block with property values, interned per block.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    /** Stand-in helper: the interned state with one property changed. */
    public <T extends Comparable<T>> class_2680 with(class_2769<T> property, T value) {
        method_11654(property);
        Map<class_2769<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return block.stateOf(changed);
    }

    /** Stand-in helper: water blocks hold still water, every other block no fluid. */
    public class_3610 getFluidState() {
        return (block == class_2246.field_10382 ? class_3612.field_15910 : class_3612.EMPTY).state;
    }

    /** Stand-in helper: the random tick the world gives a block. */
    public void randomTick(class_3218 world, class_2338 pos) {
        block.method_9514(this, world, pos, class_5819.create());
    }

    /** Stand-in helper: a player using an item on this block. */
    public class_1269 onUseWithItem(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        return block.method_55765(stack, this, world, hit.getBlockPos(), player, hand, hit);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
