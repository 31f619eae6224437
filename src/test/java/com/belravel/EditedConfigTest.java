/*
 * Checks a start where a config file already exists: values are read from that edited JSON rather
 * than from the bundled default, and entries whose ids the game does not know are skipped with a
 * warning on standard error. The file mixes one simulation setting, one fuel and one carbon block,
 * each beside an unknown id.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belravel.simulation.CO2Config;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1802;
import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditedConfigTest {
    @TempDir
    Path gameDir;

    @Test
    void laterStartReadsTheEditedFileAndSkipsUnknownIds() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The file exists before the game starts, so this start reads it instead of the bundled
        // default.
        Files.writeString(gameDir.resolve("config/climate_change.json"), """
                {"simulation": {"sea_level_rise_threshold": 1234},
                 "fuel_emissions": {"coal": 7.5, "no_such_fuel": 9},
                 "carbon_block_values": {"oak_leaves": [-2, 3], "no_such_block": [1, 1]}}""");
        String log = TestGame.stderrOf(() -> {
            try (TestGame game = new TestGame(gameDir)) {
                assertEquals(1234, CO2Config.SEA_LEVEL_RISE_THRESHOLD);
                assertEquals(7.5, CO2Config.FUEL_EMISSIONS.get(class_1802.COAL));
                // Each map holds only the one known id, so no default entries remain beside the
                // edited ones and the unknown ids add nothing.
                assertEquals(1, CO2Config.FUEL_EMISSIONS.size());
                assertArrayEquals(new double[]{-2, 3}, CO2Config.CARBON_BLOCK_VALUES.get(class_2246.field_10503));
                assertEquals(1, CO2Config.CARBON_BLOCK_VALUES.size());
            }
        });
        // The warnings name each skipped id, and the capture covers the whole start and close of
        // the game.
        assertTrue(log.contains("Unknown fuel item 'no_such_fuel', skipping"), log);
        assertTrue(log.contains("Unknown carbon block 'no_such_block', skipping"), log);
    }
}
