/*
 * Checks that climate state survives a restart in the same game directory. The first run raises
 * the sea by one step, and its stop writes the CO₂ total and sea offset to climate_data.properties
 * and per-chunk lines to climate_chunks.dat under saves/world. The second run reads these back and
 * reports the same level and total.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @TempDir
    Path gameDir;

    @Test
    void climateStateIsSavedOnStopAndReadBackOnTheNextStart() throws Exception {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 5200");
            // Starting at 23990, twelve ticks cross into the next day, where the daily check finds
            // 5200 past the rise at 5000 and floods y 64.
            game.type("/time set 23990");
            game.tick(12);
            assertEquals(class_2246.field_10382, game.state(20, 64, 20).method_26204());
        }
        Path world = gameDir.resolve("saves/world");
        Properties saved = new Properties();
        try (Reader in = Files.newBufferedReader(world.resolve("climate_data.properties"))) {
            saved.load(in);
        }
        // The total is stored as a double's text and the offset as the number of rises.
        assertEquals("5200.0", saved.getProperty("co2Level"));
        assertEquals("1", saved.getProperty("seaLevelOffset"));
        assertTrue(Files.readAllLines(world.resolve("climate_chunks.dat")).contains("1,0,0,0,0,1,0"));

        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate threshold sealevel");
            assertTrue(game.lastShown().contains("Current sea level: §b64m§7 (+1 rises)"), game::lastShown);
            assertTrue(game.lastShown().contains("(current: §e5200.0§7)"), game::lastShown);
            // The chunk's saved sea index matches the world's, so the freshly generated chunk is not refilled.
            game.tick(5);
            assertTrue(game.state(20, 64, 20).method_26215());
        }
    }
}
