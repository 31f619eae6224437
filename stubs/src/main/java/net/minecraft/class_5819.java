// Stand-in for Minecraft's Random (class_5819); the stand-in's growth is deterministic and reads none of it.
package net.minecraft;

public interface class_5819 {
    static class_5819 create() {
        return new class_5819() { };
    }
}
