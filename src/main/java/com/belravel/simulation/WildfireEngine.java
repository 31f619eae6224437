package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Handles CO₂-driven wildfires.
 *
 * The chance of a wildfire scales with the current world CO₂ level,
 * capped at {@link CO2Config#WILDFIRE_MAX_CHANCE}.
 */
public class WildfireEngine {

    private static final Random RANDOM = new Random();

    /**
     * Rolls for a wildfire based on the current world CO₂ level, then sets
     * fire above a leaf block within the loaded chunks if the roll succeeds.
     */
    public static void checkForWildfire(MinecraftServer server, Set<class_1923> loadedChunks) {
        ClimateData data = ClimateData.get(server);
        double co2 = data.getCO2Level();

        // The chance grows linearly with CO2. With 100 CO2 per threshold and 0.5% per threshold,
        // 400 CO2 gives 4 thresholds and a 2% chance.
        double thresholds = co2 / CO2Config.WILDFIRE_CO2_PER_CHECK;
        double chancePct  = thresholds * CO2Config.WILDFIRE_CHANCE_PER_THRESHOLD;
        // This logs the value before the cap, so it can show more than the chance actually used.
        ClimateChangeMod.LOGGER.info("[ClimateChange] Wildfire check: CO2={} thresholds={} chance={}%",
                String.format("%.0f", co2), String.format("%.2f", thresholds), String.format("%.3f", chancePct));
        chancePct = Math.min(chancePct, CO2Config.WILDFIRE_MAX_CHANCE);

        if (chancePct <= 0) {
            return;
        }

        double roll = RANDOM.nextDouble() * 100.0;
        // The roll is in [0, 100), so a chance of 100 or more always ignites.
        if (roll >= chancePct) {
            return;
        }

        class_3218 world = server.method_30002();
        class_2338 leafPos = findRandomLeaf(world, loadedChunks);
        if (leafPos == null) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Wildfire triggered but no leaf blocks found.");
            return;
        }

        // The block above the leaf is replaced. findRandomLeaf only returns a leaf with air above.
        world.method_8501(leafPos.method_10084(), class_2246.field_10036.method_9564());
        ClimateChangeMod.LOGGER.info("[ClimateChange] Wildfire ignited at {}", leafPos.method_10084());

        broadcastWildfireAlert(server);
    }

    /* Scans loaded chunks (nearest to a player first, otherwise shuffled) and returns the first leaf block with air above. */
    private static class_2338 findRandomLeaf(class_3218 world, Set<class_1923> loadedChunks) {
        // Sorting and shuffling work on a copy, so the caller's set is left untouched.
        class_1923[] snapshot =
                loadedChunks.toArray(new class_1923[0]);

        // Sort by distance from the first online player so wildfires start nearby
        List<class_3222> players = world.method_18456();
        if (!players.isEmpty()) {
            double px = players.get(0).method_23317();
            double pz = players.get(0).method_23321();
            Arrays.sort(snapshot, (a, b) -> {
                // The squared distance from the chunk centre (+8) to the first listed player only.
                // Other players do not affect the order.
                double da = Math.pow(a.method_8326() + 8 - px, 2) + Math.pow(a.method_8328() + 8 - pz, 2);
                double db = Math.pow(b.method_8326() + 8 - px, 2) + Math.pow(b.method_8328() + 8 - pz, 2);
                return Double.compare(da, db);
            });
        } else {
            // No players — randomise order
            for (int i = snapshot.length - 1; i > 0; i--) {
                int j = RANDOM.nextInt(i + 1);
                class_1923 tmp = snapshot[i]; snapshot[i] = snapshot[j]; snapshot[j] = tmp;
            }
        }

        // Leaves below the sea level are never picked. topY is exclusive, so the scan starts at
        // topY - 1.
        int bottomY = ClimateData.get(world.method_8503()).getCurrentSeaLevel();
        int topY = world.method_31607() + world.method_31605();
        for (class_1923 cp : snapshot) {
            if (!world.method_8393(cp.field_9181, cp.field_9180)) continue;
            class_2791 chunk = world.method_8497(cp.field_9181, cp.field_9180);
            int baseX = cp.method_8326();
            int baseZ = cp.method_8328();
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    // The first leaf with air above ends the search. With no such leaf, every
                    // loaded chunk is scanned column by column.
                    for (int y = topY - 1; y >= bottomY; y--) {
                        class_2338 pos = new class_2338(baseX + x, y, baseZ + z);
                        if (isLeaf(chunk.method_8320(pos)) && chunk.method_8320(pos.method_10084()).method_26215()) return pos;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isLeaf(class_2680 state) {
        // This uses DroughtEngine's leaf set, not the one in SeaLevelEngine.
        return DroughtEngine.LEAF_BLOCKS.contains(state.method_26204());
    }

    // Broadcast
    private static void broadcastWildfireAlert(MinecraftServer server) {
        class_2561 msg = class_2561.method_43470("§c§l🔥 Oh no! A wildfire has started! 🔥");
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(msg, false);
        }
    }
}
