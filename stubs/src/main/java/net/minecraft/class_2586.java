// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public abstract class class_2586 {
    private final class_2338 pos;
    private class_1937 world;

    protected class_2586(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_1937 method_10997() {
        return world;
    }

    void setWorld(class_1937 world) {
        this.world = world;
    }

    /** Called by the server world once per tick, as the block's ticker is. */
    public void tick(class_3218 world) {
    }
}
