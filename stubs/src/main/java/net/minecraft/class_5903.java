// Stand-in for Minecraft's SubtitleS2CPacket (class_5903).
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596<Object> {
    @Override
    public void apply(class_310 client) {
        client.show("Subtitle", text);
    }
}
