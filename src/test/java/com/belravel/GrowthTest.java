/*
 * Checks that plant growth lowers or raises the CO₂ total by the config values: crops, grass
 * spreading onto dirt, saplings, bamboo, sugar cane and bone meal on grass. Each test first sets
 * the total to 100, drives growth with random ticks or bone meal used by the player, then compares
 * the total with the config value times the number of stages or blocks that grew. With the crop
 * failure chance forced to 100 and CO₂ at the failure end point, a crop that would grow turns into
 * a dead bush instead and the total does not move.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belravel.simulation.CO2Config;

import java.nio.file.Path;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_3965;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GrowthTest {
    @TempDir
    Path gameDir;

    @Test
    void cropGrowthAbsorbsAndFailsIntoADeadBushAboveTheStart() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            game.set(20, 64, 20, class_2246.field_10293);
            // One random tick raises the crop from age 0 to 1 and subtracts the growth absorption
            // once.
            randomTick(game, 20, 64, 20);
            assertEquals(1, game.state(20, 64, 20).method_11654(class_2302.AGE));
            assertEquals(100 - CO2Config.CROP_GROWTH_ABSORPTION, game.co2(), 1e-9);
            // Bone meal lifts the age from 1 to 3 but absorbs only once, per use rather than per
            // stage, giving 100 - 2 × absorption.
            boneMeal(game, 20, 64, 20);
            assertEquals(3, game.state(20, 64, 20).method_11654(class_2302.AGE));
            assertEquals(100 - 2 * CO2Config.CROP_GROWTH_ABSORPTION, game.co2(), 1e-9);
            // At age 7 the crop is grown, so neither the random tick nor the bone meal changes the
            // total.
            game.world.method_8501(new class_2338(20, 64, 20), game.state(20, 64, 20).with(class_2302.AGE, 7));
            randomTick(game, 20, 64, 20);
            boneMeal(game, 20, 64, 20); // a grown crop takes no bone meal
            assertEquals(100 - 2 * CO2Config.CROP_GROWTH_ABSORPTION, game.co2(), 1e-9);

            // With the chance at 100 and CO₂ at the end point, both the random tick and the bone
            // meal turn their crop into a dead bush, and the total stays exactly at the set value.
            CO2Config.CROP_FAILURE_MAX_CHANCE = 100;
            game.type("/climate setco2 " + CO2Config.CROP_FAILURE_CO2_END);
            game.set(22, 64, 20, class_2246.field_10293);
            game.set(24, 64, 20, class_2246.field_10293);
            randomTick(game, 22, 64, 20);
            boneMeal(game, 24, 64, 20);
            assertEquals(class_2246.field_10428, block(game, 22, 64, 20));
            assertEquals(class_2246.field_10428, block(game, 24, 64, 20));
            assertEquals(CO2Config.CROP_FAILURE_CO2_END, game.co2(), 1e-9);
        }
    }

    @Test
    void grassSpreadingOntoDirtAbsorbs() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            game.set(20, 63, 20, class_2246.field_10566);
            // A random tick on the grass next to the dirt spreads onto it; the second tick has no
            // dirt left to take, so nothing more is absorbed.
            randomTick(game, 21, 63, 20);
            assertEquals(class_2246.field_10219, block(game, 20, 63, 20));
            assertEquals(100 - CO2Config.GRASS_SPREAD_ABSORPTION, game.co2(), 1e-9);
            randomTick(game, 21, 63, 20);
            assertEquals(100 - CO2Config.GRASS_SPREAD_ABSORPTION, game.co2(), 1e-9);
        }
    }

    @Test
    void saplingGrowingIntoATreeAbsorbsItsLeaves() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            game.set(24, 64, 24, class_2246.field_10394);
            // The sapling grows into a tree, with a log at its base and leaves at y 70; the total
            // moves by the leaf index 0 value times the 48 leaf blocks expected for this tree.
            randomTick(game, 24, 64, 24);
            assertEquals(class_2246.OAK_LOG, block(game, 24, 64, 24));
            assertEquals(class_2246.field_10503, block(game, 24, 70, 24));
            double grown = 100 + CO2Config.CARBON_BLOCK_VALUES.get(class_2246.field_10503)[0] * 48;
            assertEquals(grown, game.co2(), 1e-9);

            // Dirt three blocks above the sapling leaves no room for the tree, so the sapling
            // stays and the total is unchanged.
            game.set(20, 64, 18, class_2246.field_10394);
            game.set(20, 67, 18, class_2246.field_10566);
            randomTick(game, 20, 64, 18);
            assertEquals(class_2246.field_10394, block(game, 20, 64, 18));
            assertEquals(grown, game.co2(), 1e-9);
        }
    }

    @Test
    void bambooGrowingAbsorbsPerNewBlock() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            double perBlock = CO2Config.CARBON_BLOCK_VALUES.get(class_2246.field_10211)[0];
            game.set(20, 64, 20, class_2246.field_10211);
            // The first random tick adds one bamboo block at y 65 and the second adds none; bone
            // meal on the top then adds one at y 66, and each new block adds the bamboo index 0
            // value.
            randomTick(game, 20, 64, 20);
            assertEquals(class_2246.field_10211, block(game, 20, 65, 20));
            assertEquals(100 + perBlock, game.co2(), 1e-9);
            randomTick(game, 20, 64, 20);
            assertEquals(100 + perBlock, game.co2(), 1e-9);
            boneMeal(game, 20, 65, 20);
            assertEquals(class_2246.field_10211, block(game, 20, 66, 20));
            assertEquals(100 + 2 * perBlock, game.co2(), 1e-9);
        }
    }

    @Test
    void sugarCaneGrowingAbsorbsUntilItsHeightLimit() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            double perBlock = CO2Config.CARBON_BLOCK_VALUES.get(class_2246.field_10424)[0];
            game.set(20, 64, 20, class_2246.field_10424);
            // Four random ticks up the column add only two blocks, at y 65 and y 66, and y 67
            // stays empty, so the change is 2 × the cane's index 0 value.
            randomTick(game, 20, 64, 20);
            randomTick(game, 20, 64, 20);
            randomTick(game, 20, 65, 20);
            randomTick(game, 20, 66, 20);
            assertEquals(class_2246.field_10424, block(game, 20, 66, 20));
            assertEquals(class_2246.field_10124, block(game, 20, 67, 20));
            assertEquals(100 + 2 * perBlock, game.co2(), 1e-9);
        }
    }

    @Test
    void boneMealOnGrassAbsorbsTheNewlyGrownPlants() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            // One plant is placed first; bone meal on the ground at 20,63,20 fills the 5 by 5
            // square from 18 to 22 with plants, so 25 - 1 = 24 are new and only those are
            // absorbed.
            game.set(21, 64, 21, class_2246.field_10479);
            boneMeal(game, 20, 63, 20);
            for (int x = 18; x <= 22; x++)
                for (int z = 18; z <= 22; z++) assertEquals(class_2246.field_10479, block(game, x, 64, z));
            assertEquals(class_2246.field_10124, block(game, 23, 64, 20));
            double perBlock = CO2Config.CARBON_BLOCK_VALUES.get(class_2246.field_10479)[0];
            assertEquals(100 + 24 * perBlock, game.co2(), 1e-9);
        }
    }

    private static void randomTick(TestGame game, int x, int y, int z) {
        game.state(x, y, z).randomTick(game.world, new class_2338(x, y, z));
    }

    /**
     * Uses a stack of 64 bone meal from the player's main hand on the block at the position.
     */
    private static void boneMeal(TestGame game, int x, int y, int z) {
        class_1802.BONE_MEAL.method_7884(new class_1838(game.world, game.player, class_1268.MAIN_HAND,
                new class_1799(class_1802.BONE_MEAL, 64), new class_3965(new class_2338(x, y, z))));
    }

    private static class_2248 block(TestGame game, int x, int y, int z) {
        return game.state(x, y, z).method_26204();
    }
}
