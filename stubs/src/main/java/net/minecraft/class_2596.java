// Stand-in for Minecraft's Packet (class_2596): applied to the client that receives it.
package net.minecraft;

public interface class_2596<T> {
    void apply(class_310 client);
}
