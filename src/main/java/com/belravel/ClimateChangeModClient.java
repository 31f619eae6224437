/*
 * Receives the server's climate payload and shows its CO₂ total and sea level to the local player
 * as an action-bar line, with the CO₂ formatted by a small helper.
 */
package com.belravel;

import com.belravel.network.ClimateDataPayload;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-side entry point.
 *
 * Registers the HUD receiver that shows CO₂ + sea level in the action bar.
 */
public class ClimateChangeModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ClimateDataPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_310 client = context.client();
                // Without a local player there is nothing to show the message on, so the payload
                // is dropped.
                if (client.field_1724 == null) return;

                // Format: "CO₂: 1,234  Sea: 65m"
                String msg = String.format(
                    "§7CO₂: §e%s  §bSea: %dm",
                    fmt(payload.totalCO2()),
                    payload.seaLevel()
                );

                client.field_1724.method_7353(class_2561.method_43470(msg), true);
            });
        });
    }

    private static String fmt(double v) {
        // Locale.US keeps the grouping separator a comma whatever the system locale, and zero
        // decimals round the value, so 1234.6 becomes "1,235".
        return String.format(Locale.US, "%,.0f", v);
    }
}
