/*
 * Checks each emission source against CO2Config by measuring how much the world's CO₂ total
 * changes across one action: breaking, placing, fire, hoe tilling, composting, furnace burns and
 * smelts, breeding, egg hatching, animal deaths and leaf decay. change reads the total before and
 * after, so every expected value is a config entry, its default, or 0 when the action is refused
 * or does not count. The helpers build main-hand item uses, spawn animals at the test spot and
 * read carbon block values, whose index 0 is the placing value and index 1 the break or decay
 * value.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belravel.simulation.CO2Config;

import java.nio.file.Path;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1429;
import net.minecraft.class_1681;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2363;
import net.minecraft.class_2397;
import net.minecraft.class_2609;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3962;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmissionsTest {
    /**
     * Tolerance for comparing sums of doubles.
     */
    private static final double EPS = 1e-9;
    /**
     * GROUND is a surface block at y 63 in the test world; ABOVE is the position directly over it,
     * at y 64.
     */
    private static final class_2338 GROUND = new class_2338(20, 63, 20);
    private static final class_2338 ABOVE = GROUND.method_10084();

    @TempDir
    Path gameDir;

    /** The change of the world's CO₂ total over the action. */
    private static double change(TestGame game, Runnable action) {
        // Taking the difference keeps each expected value independent of the total the test
        // started from.
        double before = game.co2();
        action.run();
        return game.co2() - before;
    }

    private static class_1792 item(String id) {
        // Looks an item up by its plain id, such as oak_leaves.
        return class_7923.field_41178.method_63535(class_2960.method_60656(id));
    }

    private static double[] values(class_2248 block) {
        return CO2Config.CARBON_BLOCK_VALUES.get(block);
    }

    /**
     * Builds a use of one item from the main hand on the block at pos; the tests pass a null
     * player to make a use that has no player.
     */
    private static class_1838 use(TestGame game, class_3222 player, class_1792 item, class_2338 pos) {
        return new class_1838(game.world, player, class_1268.MAIN_HAND, new class_1799(item, 1), new class_3965(pos));
    }

    private static class_1429 spawn(TestGame game, class_1299<? extends class_1429> type) {
        // Puts the animal at the middle of the block above GROUND before adding it to the world.
        class_1429 animal = type.create(game.world);
        animal.setPos(20.5, 64, 20.5);
        game.world.spawnEntity(animal);
        return animal;
    }

    @Test
    void breakingABlockAddsItsBreakValueOrTheDefault() {
        try (TestGame game = new TestGame(gameDir)) {
            // Plain ground has no carbon entry, so breaking it adds the default break emission.
            assertEquals(CO2Config.DEFAULT_BREAK_EMISSIONS, change(game, () -> game.player.breakBlock(GROUND)), EPS);

            // Four bamboo segments are stacked from y 64 to y 67.
            for (int y = 64; y <= 67; y++) game.set(24, y, 24, class_2246.field_10211);
            // The second of four segments: it and the two above.
            assertEquals(3 * values(class_2246.field_10211)[1],
                    change(game, () -> game.player.breakBlock(new class_2338(24, 65, 24))), EPS);

            // Natural leaves count once, by their release in removeBlock, not again as a break.
            game.set(26, 64, 26, class_2246.field_10503);
            assertEquals(values(class_2246.field_10503)[1],
                    change(game, () -> game.player.breakBlock(new class_2338(26, 64, 26))), EPS);

            // In spectator mode the break adds nothing, not even the default.
            game.player.setSpectator(true);
            assertEquals(0, change(game, () -> game.player.breakBlock(new class_2338(28, 63, 28))), EPS);
        }
    }

    @Test
    void placingABlockAddsItsPlaceValueOrTheDefaultOnlyForAPlayer() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            class_1792 leaves = item("oak_leaves");
            // Placing leaves on GROUND puts them at y 64 and adds their index 0 value.
            assertEquals(values(class_2246.field_10503)[0],
                    change(game, () -> leaves.method_7884(use(game, game.player, leaves, GROUND))), EPS);
            assertTrue(game.state(20, 64, 20).method_27852(class_2246.field_10503));

            class_1792 dirt = item("dirt");
            // Dirt has no carbon entry, so placing it adds the default place emission.
            assertEquals(CO2Config.DEFAULT_PLACE_EMISSIONS,
                    change(game, () -> dirt.method_7884(use(game, game.player, dirt, new class_2338(22, 63, 22)))), EPS);

            // Without a player the dirt is still placed at y 64, but no emission is added.
            assertEquals(0, change(game, () -> dirt.method_7884(use(game, null, dirt, new class_2338(24, 63, 24)))), EPS);
            assertTrue(game.state(24, 64, 24).method_27852(class_2246.field_10566));

            // Above the build height the game refuses the block: FAIL, and nothing is added.
            assertEquals(0, change(game, () -> dirt.method_7884(use(game, game.player, dirt, new class_2338(26, 320, 26)))), EPS);
        }
    }

    @Test
    void aFireStartingAddsTheFixedEmissionAboveSeaLevelOnly() {
        try (TestGame game = new TestGame(gameDir)) {
            // A new fire at y 64 adds the fixed fire emission.
            assertEquals(CO2Config.FIRE_BLOCK_EMISSIONS,
                    change(game, () -> game.set(20, 64, 20, class_2246.field_10036)), EPS);

            // Fire replacing fire (its age going up) is no new ignition.
            assertEquals(0, change(game, () -> game.world.method_8501(ABOVE,
                    class_2246.field_10036.method_9564().with(class_2358.AGE, 1))), EPS);

            // y 62 is below the sea level of 63, so this fire is placed but adds nothing.
            assertEquals(0, change(game, () -> game.set(20, 62, 20, class_2246.field_10036)), EPS);
            assertTrue(game.state(20, 62, 20).method_27852(class_2246.field_10036));
        }
    }

    @Test
    void tillingWithAHoeAddsTheEmissionOnSuccessOnly() {
        try (TestGame game = new TestGame(gameDir)) {
            class_1792 hoe = class_1802.WOODEN_HOE;
            // Tilling GROUND turns it into farmland and adds the hoe emission.
            assertEquals(CO2Config.HOE_USE_EMISSIONS,
                    change(game, () -> hoe.method_7884(use(game, game.player, hoe, GROUND))), EPS);
            assertTrue(game.state(20, 63, 20).method_27852(class_2246.FARMLAND));

            // A second use on farmland tills nothing, and a use with no player tills the block but
            // adds nothing.
            assertEquals(0, change(game, () -> hoe.method_7884(use(game, game.player, hoe, GROUND))), EPS);
            class_2338 other = new class_2338(22, 63, 22);
            assertEquals(0, change(game, () -> hoe.method_7884(use(game, null, hoe, other))), EPS);
            assertTrue(game.state(22, 63, 22).method_27852(class_2246.FARMLAND));
        }
    }

    @Test
    void usingTheComposterAddsTheEmissionOnAnAcceptedUseOnly() {
        try (TestGame game = new TestGame(gameDir)) {
            game.set(20, 64, 20, class_2246.COMPOSTER);
            // Putting grass into the empty composter raises its level to 1 and adds the composter
            // emission.
            assertEquals(CO2Config.COMPOSTER_EMISSIONS, change(game, () -> game.state(20, 64, 20).onUseWithItem(
                    new class_1799(item("short_grass"), 1), game.world, game.player, class_1268.MAIN_HAND,
                    new class_3965(ABOVE))), EPS);
            assertEquals(1, game.state(20, 64, 20).method_11654(class_3962.LEVEL));

            // An empty hand is not accepted by the composter, so nothing is added.
            assertEquals(0, change(game, () -> game.state(20, 64, 20).onUseWithItem(class_1799.EMPTY, game.world,
                    game.player, class_1268.MAIN_HAND, new class_3965(ABOVE))), EPS);
        }
    }

    @Test
    void aFurnaceAddsItsFuelValueOrTheDefaultPerBurnAndPerSmelt() {
        try (TestGame game = new TestGame(gameDir)) {
            // The coal furnace starts unlit with two coal and no input; the sapling furnace starts
            // lit with one sapling as fuel.
            class_2609 coal = furnace(game, ABOVE, false, new class_1799(class_1802.COAL, 2));
            // oak_sapling has no fuel entry; a furnace first seen lit counts one burn.
            class_2609 sapling = furnace(game, new class_2338(24, 64, 24), true, new class_1799(item("oak_sapling"), 1));
            double def = CO2Config.FURNACE_SMELT_EMISSIONS_DEFAULT;
            // On the first tick only the lit furnace counts, at the default because its fuel has
            // no entry; the unlit one has nothing to smelt and burns nothing.
            assertEquals(def, change(game, () -> game.tick(1)), EPS);

            // both is the coal fuel value plus the default, expected when input arrives and again
            // when the two smelts finish.
            double both = CO2Config.FUEL_EMISSIONS.get(class_1802.COAL) + def;
            coal.setStack(0, new class_1799(item("oak_log"), 1));
            sapling.setStack(0, new class_1799(item("oak_log"), 1));
            assertEquals(both, change(game, () -> game.tick(1)), EPS);
            // A smelt is priced by the fuel slot then: one coal left, and an empty slot (the default).
            assertEquals(both, change(game, () -> game.tick(class_2609.COOK_TICKS - 1)), EPS);
            // The sapling furnace's output slot holds one item, so its smelt ran and was priced at
            // the default.
            assertEquals(1, sapling.method_5438(2).method_7947());
            // Fuel taken out by hand is not burned.
            coal.setStack(1, class_1799.EMPTY);
            assertEquals(0, change(game, () -> game.tick(1)), EPS);
        }
    }

    /**
     * Places a furnace in the given lit state and fills slot 1 with fuel; slot 0 is the input the
     * test fills later and slot 2 the output.
     */
    private static class_2609 furnace(TestGame game, class_2338 pos, boolean lit, class_1799 fuel) {
        game.world.method_8501(pos, class_2246.FURNACE.method_9564().with(class_2363.field_11105, lit));
        class_2609 furnace = (class_2609) game.world.getBlockEntity(pos);
        furnace.setStack(1, fuel);
        return furnace;
    }

    @Test
    void breedingAddsThePerTypeValueOrTheDefault() {
        try (TestGame game = new TestGame(gameDir)) {
            class_1429 cow = spawn(game, class_1299.COW);
            class_1429 other = spawn(game, class_1299.COW);
            // Cows have their own breeding entry, while goats fall back to the default.
            assertEquals(CO2Config.ANIMAL_BREED_EMISSIONS.get("cow"),
                    change(game, () -> cow.method_24650(game.world, other)), EPS);

            class_1429 goat = spawn(game, class_1299.GOAT);
            class_1429 mate = spawn(game, class_1299.GOAT);
            assertEquals(CO2Config.ANIMAL_BREED_EMISSIONS_DEFAULT,
                    change(game, () -> goat.method_24650(game.world, mate)), EPS);
        }
    }

    @Test
    void anEggHatchingAChickenAddsTheChickenBreedValue() {
        try (TestGame game = new TestGame(gameDir)) {
            // A chicken already there is not counted as hatched.
            spawn(game, class_1299.CHICKEN);
            // One tick lets the thrown egg land and hatch, adding the chicken breeding value once.
            game.world.spawnEntity(new class_1681(game.world, 20.5, 64, 20.5));
            assertEquals(CO2Config.ANIMAL_BREED_EMISSIONS.get("chicken"), change(game, () -> game.tick(1)), EPS);
        }
    }

    @Test
    void anAnimalDyingAbsorbsItsValueOrTheDefaultAndOtherDeathsNothing() {
        try (TestGame game = new TestGame(gameDir)) {
            game.type("/climate setco2 100");
            class_1429 cow = spawn(game, class_1299.COW);
            // A death subtracts: the cow's own absorption entry, then the default for a goat.
            assertEquals(-CO2Config.ANIMAL_DEATH_ABSORPTION.get("cow"),
                    change(game, () -> cow.method_6078(new class_1282())), EPS);
            class_1429 goat = spawn(game, class_1299.GOAT);
            assertEquals(-CO2Config.ANIMAL_DEATH_ABSORPTION_DEFAULT,
                    change(game, () -> goat.method_6078(new class_1282())), EPS);

            // A player's death is no animal death and changes nothing.
            assertEquals(0, change(game, () -> game.player.method_6078(new class_1282())), EPS);
        }
    }

    @Test
    void leavesDecayingReleaseTheirValueButPersistentLeavesNothing() {
        try (TestGame game = new TestGame(gameDir)) {
            game.set(20, 70, 20, class_2246.field_10503);
            // A random tick makes these leaves decay, leaving air and releasing their index 1
            // value.
            assertEquals(values(class_2246.field_10503)[1],
                    change(game, () -> game.state(20, 70, 20).randomTick(game.world, new class_2338(20, 70, 20))), EPS);
            assertTrue(game.state(20, 70, 20).method_26215());

            // Persistent (player-placed) leaves removed from the world release nothing.
            class_2338 placed = new class_2338(24, 70, 24);
            game.world.method_8501(placed, class_2246.field_10503.method_9564().with(class_2397.field_11200, true));
            // The leaves have the persistent flag set, so removing them adds nothing.
            assertEquals(0, change(game, () -> game.world.method_8650(placed, false)), EPS);
            assertTrue(game.state(24, 70, 24).method_26215());
        }
    }
}
