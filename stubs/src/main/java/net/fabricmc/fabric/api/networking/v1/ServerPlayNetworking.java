// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its codec and sends it over the connection.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2596;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playS2C().<class_8710>codec(payload.method_56479()).encode(buf, payload);
        player.field_13987.method_14364(new PayloadPacket(payload.method_56479(), buf));
    }

    /** The encoded payload as it travels; applying it on the client hands it to the client's receiver. */
    private record PayloadPacket(class_8710.class_9154<?> id, class_9129 buf) implements class_2596<Object> {
        @Override
        public void apply(class_310 client) {
            ClientPlayNetworking.receive(client, id, PayloadTypeRegistry.playS2C().codec(id).decode(buf));
        }
    }
}
