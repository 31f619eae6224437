// Stand-in for Minecraft's LeavesBlock (class_2397): non-persistent leaves with no log within 4 blocks decay on a random tick.
package net.minecraft;

public class class_2397 extends class_2248 {
    public static final class_2746 field_11200 = new class_2746("persistent");
    private static final int LOG_DISTANCE = 4;

    public class_2397() {
        property(field_11200, false);
    }

    @Override
    public class_2680 getPlacementState(class_1750 context) {
        return method_9564().with(field_11200, true);
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (state.method_11654(field_11200)) return;
        // Only oak logs in a 9 x 9 x 9 cube keep leaves here; the game tracks a distance property
        // to any log, up to 7.
        for (int dx = -LOG_DISTANCE; dx <= LOG_DISTANCE; dx++)
            for (int dy = -LOG_DISTANCE; dy <= LOG_DISTANCE; dy++)
                for (int dz = -LOG_DISTANCE; dz <= LOG_DISTANCE; dz++)
                    if (world.method_8320(pos.method_10069(dx, dy, dz)).method_27852(class_2246.OAK_LOG)) return;
        world.method_8650(pos, false);
    }
}
