// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection, delivering packets to its client.
package net.minecraft;

public record class_3244(class_310 client) {
    public void method_14364(class_2596<?> packet) {
        packet.apply(client);
    }
}
