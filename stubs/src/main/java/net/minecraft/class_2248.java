// Stand-in for Minecraft's Block (class_2248, with the parts of AbstractBlock the stand-in uses).
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    private final Map<class_2769<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();

    /** Declares a property and its default value; called from subclass constructors. */
    protected <T extends Comparable<T>> void property(class_2769<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
    }

    class_2680 stateOf(Map<class_2769<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new class_2680(this, v));
    }

    public final class_2680 method_9564() {
        return stateOf(defaults);
    }

    /** The state a block item places; leaves placed by a player are persistent. */
    public class_2680 getPlacementState(class_1750 context) {
        return method_9564();
    }

    /** A block entity for a newly placed block, or null. */
    public class_2586 createBlockEntity(class_2338 pos) {
        return null;
    }

    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.PASS;
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
