/*
 * Checks that the climate payload comes back equal after an encode and decode round trip, then
 * that the action bar shows the rounded CO₂ total with thousands grouped and the sea level. After
 * the HUD is switched off, later totals no longer reach the client, so the last shown text stays.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belravel.network.ClimateDataPayload;

import java.nio.file.Path;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {
    @TempDir
    Path gameDir;

    @Test
    void actionBarShowsCo2AndSeaLevelUntilTheHudIsHidden() {
        class_9129 buf = new class_9129();
        ClimateDataPayload payload = new ClimateDataPayload(1234.4, 65);
        ClimateDataPayload.CODEC.encode(buf, payload);
        assertEquals(payload, ClimateDataPayload.CODEC.decode(buf));

        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 1234.4");
            game.tick(10);
            // 1234.4 is shown rounded as 1,234, with the sea at 63.
            assertEquals("§7CO₂: §e1,234  §bSea: 63m", game.client.getActionBar());

            game.type("/climate hud");
            game.type("/climate setco2 99");
            game.tick(20);
            // The total of 99 was never sent, so the old text remains.
            assertEquals("§7CO₂: §e1,234  §bSea: 63m", game.client.getActionBar());
        }
    }
}
