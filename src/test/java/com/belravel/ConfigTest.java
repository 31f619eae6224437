/*
 * Checks the first start in an empty game directory: the bundled default_climate_config.json is
 * copied byte for byte to config/climate_change.json, and its values are loaded into the static
 * tables of CO2Config. A carbon block pair, the coal fuel value and the chicken breeding value are
 * sampled to show the loaded tables match the bundled file.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belravel.simulation.CO2Config;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1802;
import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path gameDir;

    @Test
    void firstStartWritesTheBundledDefaultAndUsesIt() throws Exception {
        try (TestGame game = new TestGame(gameDir);
             InputStream bundled = ConfigTest.class.getResourceAsStream("/default_climate_config.json")) {
            Path written = gameDir.resolve("config/climate_change.json");
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(written));
            assertArrayEquals(new double[]{-0.5, 0.5}, CO2Config.CARBON_BLOCK_VALUES.get(class_2246.field_10503));
            assertEquals(4.0, CO2Config.FUEL_EMISSIONS.get(class_1802.COAL));
            assertEquals(2.0, CO2Config.ANIMAL_BREED_EMISSIONS.get("chicken"));
        }
    }
}
