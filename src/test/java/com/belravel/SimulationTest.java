/*
 * Runs the daily climate checks by setting world time and ticking the server, then looks at blocks
 * in the spawn chunks and at the messages the client received. Each track fires at its own time of
 * day in these tests: drought at 4800, wildfire at 6000, ice at 9600, coral at 14400, apocalypse
 * at 19200, and the sea check at the start of a day. Block changes are applied by a scan over
 * loaded chunks, SCAN_CHUNKS_PER_TICK chunks per tick, and a check that falls due while a scan is
 * pending waits for a later day. Settings are static CO2Config fields written directly.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belravel.data.ClimateData;
import com.belravel.simulation.CO2Config;
import com.belravel.simulation.CO2Config.ThresholdEntry;
import com.belravel.simulation.DroughtEngine;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The daily checks driven by world time and server ticks; settings go in after the start, which loads the config. */
class SimulationTest {
    /**
     * The blocks accepted as the result of the apocalypse's conversion.
     */
    private static final Set<class_2248> HELL =
            Set.of(class_2246.field_10515, class_2246.field_10092, class_2246.field_10381, class_2246.field_10164);
    /**
     * The drought announcement as sent with CO₂ at 1000, the value the drought tests reach.
     */
    private static final String DROUGHT = "Chat: §e§l☀ A drought is sweeping the land! Vegetation is dying. §r§7(CO₂: 1000)";

    @TempDir
    Path gameDir;

    /** A slow scan left pending would hold back the next test's checks: the config loads once per run. */
    @AfterEach
    void restoreScanRate() {
        CO2Config.SCAN_CHUNKS_PER_TICK = 10;
    }

    /** The player sets the world time, then the server ticks once. */
    private static void at(TestGame game, long time) {
        // The command moves the clock, and the single tick lets the server run whatever check is
        // due at that time.
        game.type("/time set " + time);
        game.tick(1);
    }

    /** Positions in the spawn chunks, y 50..80, whose block is of the kind. */
    private static List<class_2338> find(TestGame game, Predicate<class_2248> kind) {
        List<class_2338> found = new ArrayList<>();
        // x and z from -16 to 31 span the 3 by 3 chunks around the origin, 48 blocks each way.
        for (int x = -16; x < 32; x++)
            for (int z = -16; z < 32; z++)
                for (int y = 50; y <= 80; y++)
                    if (kind.test(game.state(x, y, z).method_26204())) found.add(new class_2338(x, y, z));
        return found;
    }

    private static class_2248 block(TestGame game, int x, int y, int z) {
        return game.state(x, y, z).method_26204();
    }

    @Test
    void seaLevelRisesPastTheThresholdFloodsAndTellsPlayers() {
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.SEA_LEVEL_RISE_THRESHOLD = 5000;
            game.set(3, 64, 3, class_2246.field_10424);
            game.type("/climate setco2 6000");
            // At 24000 the sea check finds 6000 past 5000 and raises the level from 63 to 64; the
            // ten ticks let the flood scan finish.
            at(game, 24000);
            game.tick(10);
            assertEquals(64, ClimateData.get(game.server).getCurrentSeaLevel());
            assertSame(class_2246.field_10382, block(game, 2, 64, 2));
            // A flooded column gets water at y 64 over dirt at y 63, while the grass under the
            // tree trunk at 8,63,8 stays dry and the cane at 3,64,3 is gone.
            assertSame(class_2246.field_10566, block(game, 2, 63, 2));
            assertSame(class_2246.field_10219, block(game, 8, 63, 8)); // under the trunk: dry
            assertSame(class_2246.field_10124, block(game, 3, 64, 3));
            assertTrue(game.client.shown.containsAll(List.of("Title: §cSEA LEVEL RISING!", "Subtitle: §fNew level: §b64",
                    "Chat: §c⚠ THE SEA IS RISING! ⚠ §fNew sea level: §b64§f. Coastal land has flooded.",
                    "Chat: §9§l🌊 Sea levels are rising! The ocean is now 64m above bedrock. §r§7(CO₂: 6000)")));

            at(game, 48000); // the next rise needs 10000
            assertEquals(64, ClimateData.get(game.server).getCurrentSeaLevel());
            // Only one title was shown, so the day at 48000 brought no second rise.
            assertEquals(1, game.client.shown.stream().filter(s -> s.startsWith("Title:")).count());
        }
    }

    @Test
    void droughtKillsLeavesGrassAndPlantsOncePastTheThreshold() {
        try (TestGame game = new TestGame(gameDir)) {
            // The drought fires at each 1000 CO₂ and kills every leaf and grass block it reaches.
            CO2Config.DROUGHT_CO2_PER_CHECK = 1000;
            CO2Config.DROUGHT_LEAF_DIE_PERCENT = 100;
            CO2Config.DROUGHT_GRASS_DRY_PERCENT = 100;
            game.set(3, 64, 3, class_2246.field_10182);
            int leaves = find(game, DroughtEngine.LEAF_BLOCKS::contains).size();
            // At 999, one short of 1000, the day's drought check changes nothing.
            game.type("/climate setco2 999");
            at(game, 4800);
            game.tick(10);
            assertEquals(leaves, find(game, DroughtEngine.LEAF_BLOCKS::contains).size());

            game.type("/climate setco2 1000");
            // At one chunk per tick the scan is slow enough that chunk 6,6, holding block
            // 100,63,100 since 100 / 16 = 6, loads while it runs.
            CO2Config.SCAN_CHUNKS_PER_TICK = 1;
            at(game, 24000 + 4800);
            game.world.method_8497(6, 6); // loaded while the scan runs: it catches up after it
            game.tick(100);
            // The dried grass may end as either of the two accepted blocks.
            assertTrue(Set.of(class_2246.field_10566, class_2246.field_10253).contains(block(game, 100, 63, 100)));
            assertEquals(List.of(), find(game, DroughtEngine.LEAF_BLOCKS::contains));
            assertEquals(List.of(), find(game, b -> b == class_2246.field_10219));
            assertTrue(Set.of(class_2246.field_10566, class_2246.field_10253).contains(block(game, 2, 63, 2)));
            // The plant placed at 3,64,3 has become a dead bush.
            assertSame(class_2246.field_10428, block(game, 3, 64, 3));
            assertTrue(game.client.shown.contains(DROUGHT));
        }
    }

    @Test
    void wildfireSetsFireAboveALeafAtFullChanceAndNoneWithoutCo2() {
        String alert = "Chat: §c§l🔥 Oh no! A wildfire has started! 🔥";
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.WILDFIRE_CO2_PER_CHECK = 1000;
            CO2Config.WILDFIRE_CHANCE_PER_THRESHOLD = 100;
            CO2Config.WILDFIRE_MAX_CHANCE = 100;
            int leaves = find(game, DroughtEngine.LEAF_BLOCKS::contains).size();
            // With CO₂ at 0 the chance is 0, so the check at 6000 starts no fire and sends no
            // alert.
            at(game, 6000);
            assertEquals(List.of(), find(game, b -> b == class_2246.field_10036));
            assertFalse(game.client.shown.contains(alert));

            game.type("/climate setco2 1000");
            game.set(6, 69, 7, class_2246.OAK_LOG); // over the first leaf column the search reaches
            // The next day's check sets exactly one fire, above a leaf, and leaves the log and
            // every leaf in place.
            at(game, 24000 + 6000);
            assertSame(class_2246.OAK_LOG, block(game, 6, 69, 7));
            List<class_2338> fires = find(game, b -> b == class_2246.field_10036);
            assertEquals(1, fires.size());
            assertTrue(DroughtEngine.LEAF_BLOCKS.contains(game.world.method_8320(fires.get(0).method_10069(0, -1, 0)).method_26204()));
            assertEquals(leaves, find(game, DroughtEngine.LEAF_BLOCKS::contains).size());
            assertTrue(game.client.shown.contains(alert));
        }
    }

    @Test
    void iceMeltsOneThresholdEntryADay() {
        try (TestGame game = new TestGame(gameDir)) {
            // Entries are used one per day in order, so two entries at the same CO₂ can give
            // different chances on successive days.
            CO2Config.ICE_MELT_THRESHOLDS = new ThresholdEntry[]{new ThresholdEntry(500, 0), new ThresholdEntry(500, 100)};
            int ice = find(game, DroughtEngine.ICE_SNOW_BLOCKS::contains).size();
            game.type("/climate setco2 500");
            at(game, 9600); // the first entry: 0 %
            game.tick(2);
            assertEquals(ice, find(game, DroughtEngine.ICE_SNOW_BLOCKS::contains).size());

            at(game, 24000 + 9600); // the next day, the second entry: 100 %
            game.tick(2);
            assertEquals(List.of(), find(game, DroughtEngine.ICE_SNOW_BLOCKS::contains));
            assertSame(class_2246.field_10124, block(game, 0, 63, -1));
            assertTrue(game.client.shown.contains(
                    "Chat: §b§l❄ Polar ice is melting! Snow and ice are disappearing. §r§7(CO₂: 500)"));
        }
    }

    @Test
    void aThresholdCrossedWhileAnotherScanRunsWaitsForALaterCheck() {
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.DROUGHT_CO2_PER_CHECK = 500;
            // At one chunk per tick the drought scan from 4800 is still running at 9600, so the
            // ice check due then does not run; only the next day's check melts the ice.
            CO2Config.SCAN_CHUNKS_PER_TICK = 1;
            CO2Config.ICE_MELT_THRESHOLDS = new ThresholdEntry[]{new ThresholdEntry(500, 100)};
            game.type("/climate setco2 500");
            at(game, 4800);
            at(game, 9600); // the drought scan still runs
            assertTrue(DroughtEngine.isScanPending());
            game.tick(100);
            assertFalse(find(game, DroughtEngine.ICE_SNOW_BLOCKS::contains).isEmpty());

            at(game, 24000 + 9600);
            game.tick(100);
            assertEquals(0, find(game, DroughtEngine.ICE_SNOW_BLOCKS::contains).size());
        }
    }

    @Test
    void coralBleachesOnceCo2ReachesTheEntry() {
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.CORAL_BLEACH_THRESHOLDS = new ThresholdEntry[]{new ThresholdEntry(500, 100)};
            // Counts live coral so the dead forms can be matched against it afterwards.
            int live = find(game, DroughtEngine.CORAL_TO_DEAD::containsKey).size();
            game.type("/climate setco2 499");
            // 499 is one below the entry's 500, so nothing bleaches.
            at(game, 14400);
            game.tick(2);
            assertEquals(live, find(game, DroughtEngine.CORAL_TO_DEAD::containsKey).size());

            game.type("/climate setco2 500");
            at(game, 24000 + 14400);
            game.tick(2);
            assertEquals(List.of(), find(game, DroughtEngine.CORAL_TO_DEAD::containsKey));
            // The number of mapped dead blocks now equals the live count from before, so each live
            // coral turned into its mapped dead form.
            assertEquals(live, find(game, DroughtEngine.CORAL_TO_DEAD.values()::contains).size());
            assertTrue(game.client.shown.contains(
                    "Chat: §d§l🪸 The oceans are acidifying! Coral reefs are bleaching. §r§7(CO₂: 500)"));
        }
    }

    @Test
    void apocalypseTurnsBlocksToHellAndKeepsTheStormUnlessDisabled() {
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.APOCALYPSE_BLOCK_CHANCE = 100;
            game.type("/climate setco2 1000");
            // A threshold of -1 disables the apocalypse, so at 19200 there is no storm and the
            // grass stays.
            CO2Config.APOCALYPSE_CO2_THRESHOLD = -1;
            at(game, 19200);
            game.tick(2);
            assertFalse(game.world.isRaining());
            assertSame(class_2246.field_10219, block(game, 2, 63, 2));

            CO2Config.APOCALYPSE_CO2_THRESHOLD = 1000;
            // With the threshold at 1000 the next day's check fires, and 600 ticks let the
            // conversion reach from the surface down to y -64, sparing the water at -8,60,-8 and
            // the leaves at 8,67,9.
            at(game, 24000 + 19200);
            game.tick(600);
            for (int[] p : new int[][]{{2, 63, 2}, {2, -64, 2}, {8, 64, 8}, {-8, 56, -8}})
                assertTrue(HELL.contains(block(game, p[0], p[1], p[2])), () -> "not hell at " + p[1]);
            assertSame(class_2246.field_10382, block(game, -8, 60, -8));
            assertSame(class_2246.field_10503, block(game, 8, 67, 9));
            assertTrue(game.client.shown.containsAll(List.of("Title: §4§l☠ THE END IS NIGH! ☠",
                    "Subtitle: §cThe climate has collapsed.")));
            // The weather is reset with this call, yet one tick later rain and thunder are back,
            // because the apocalypse keeps the storm going.
            game.world.method_27910(6000, 0, false, false);
            game.tick(1);
            assertTrue(game.world.isRaining() && game.world.isThundering());
        }
    }

    @Test
    void sleepSkipRewindsJustBeforeAPendingCheckWhichThenFires() {
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.DROUGHT_CO2_PER_CHECK = 1000;
            at(game, 3000);
            at(game, 24000); // nothing pending: no rewind
            // With CO₂ at 0 the skipped drought was not due, so the jump to 24000 stands and one
            // tick makes it 24001.
            assertEquals(24001, game.world.method_8532());

            at(game, 24000 + 3000);
            game.type("/climate setco2 1000");
            at(game, 48000); // the skipped day-1 drought check is pending
            // The skipped check at 24000 + 4800 is pending, so time is rewound to 40 ticks before
            // it; the 40th tick after reaches 28800 and sends the drought.
            assertEquals(24000 + 4760, game.world.method_8532());
            game.tick(39);
            assertFalse(game.client.shown.contains(DROUGHT));
            game.tick(1);
            assertTrue(game.client.shown.contains(DROUGHT));

            CO2Config.APOCALYPSE_CO2_THRESHOLD = 1000;
            at(game, 24000 + 19200);
            at(game, 48000 + 19000);
            at(game, 72000); // an apocalypse that has fired is no pending check
            // The apocalypse fired at 24000 + 19200, so the jump to 72000 has nothing pending and
            // is not rewound.
            assertEquals(72001, game.world.method_8532());
        }
    }

    @Test
    void chunkLoadedAfterTheSeaRoseCatchesUpOnALaterTick() {
        try (TestGame game = new TestGame(gameDir)) {
            CO2Config.SEA_LEVEL_RISE_THRESHOLD = 5000;
            game.type("/climate setco2 5000");
            at(game, 24000);
            game.tick(10);
            // Chunk 6,6 loads after the rise and is dry at first; within 40 ticks it is flooded to
            // y 64 over dirt.
            game.world.method_8497(6, 6);
            assertSame(class_2246.field_10124, block(game, 100, 64, 100));
            game.tick(40);
            assertSame(class_2246.field_10382, block(game, 100, 64, 100));
            assertSame(class_2246.field_10566, block(game, 100, 63, 100));
        }
    }

    @Test
    void submergedItemsAreClearedEvery100TicksAndDryOnesStay() {
        try (TestGame game = new TestGame(gameDir)) {
            // The wet item sits at -7.5,60,-7.5, in the water that the apocalypse test also finds
            // at -8,60,-8; the dry one is above ground at y 64.
            class_1542 wet = new class_1542(game.world, -7.5, 60, -7.5, new class_1799(class_1802.COAL, 1));
            class_1542 dry = new class_1542(game.world, 0.5, 64, 0.5, new class_1799(class_1802.COAL, 1));
            game.world.spawnEntity(wet);
            game.world.spawnEntity(dry);
            game.tick(98); // server tick 99
            assertFalse(wet.isRemoved());
            // The clear runs on server tick 100 and removes only the submerged item.
            game.tick(1);
            assertTrue(wet.isRemoved());
            assertFalse(dry.isRemoved());
        }
    }
}
