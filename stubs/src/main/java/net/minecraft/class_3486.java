// Stand-in for Minecraft's FluidTags (class_3486).
package net.minecraft;

import java.util.Set;

public final class class_3486 {
    /**
     * Fixed members here; the game fills tags from data packs.
     */
    public static final class_6862<class_3611> field_15517 = new class_6862<>(Set.of(class_3612.field_15910, class_3612.field_15909));

    private class_3486() {
    }
}
