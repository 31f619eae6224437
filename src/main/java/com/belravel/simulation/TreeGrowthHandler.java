package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;
import com.belravel.events.PlayerEmissionTracker;

import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Applies CO₂ absorption for a tree grown from a sapling.
 *
 * Each sapling type maps to its corresponding leaf block so we can look up
 * the place value (negative per block) and multiply by an estimated leaf count.
 */
public class TreeGrowthHandler {

    // Average leaf-block counts for each tree type.
    private static final int DEFAULT_LEAF_COUNT = 40;

    /**
     * Map.of accepts at most ten key/value pairs and this map already has ten. Adding another tree
     * needs Map.ofEntries.
     */
    private static final Map<String, Integer> LEAF_COUNTS = Map.of(
            "oak_sapling",      48,
            "birch_sapling",    40,
            "spruce_sapling",   35,
            "jungle_sapling",   80,
            "acacia_sapling",   30,
            "dark_oak_sapling", 90,
            "mangrove_propagule", 60,
            "cherry_sapling",   50,
            // Azaleas produce a single bush — use a small fixed count
            "azalea",           30,
            "flowering_azalea", 30
    );

    // Leaf block IDs that correspond to each sapling (for emission value lookup).
    private static final Map<String, String> SAPLING_TO_LEAF = Map.of(
            "oak_sapling",      "oak_leaves",
            "birch_sapling",    "birch_leaves",
            "spruce_sapling",   "spruce_leaves",
            "jungle_sapling",   "jungle_leaves",
            "acacia_sapling",   "acacia_leaves",
            "dark_oak_sapling", "dark_oak_leaves",
            "mangrove_propagule", "mangrove_leaves",
            "cherry_sapling",   "cherry_leaves",
            "azalea",           "azalea_leaves",
            "flowering_azalea", "azalea_leaves"
    );

    /**
     * Called just after a sapling grows into a tree.
     *
     * @param server      the running server
     * @param saplingBlock the sapling block that grew
     */
    public static void onTreeGrown(MinecraftServer server, class_2248 saplingBlock) {
        // Only the bare name is compared with the keys, so a block from any namespace with the
        // same name matches.
        String saplingKey = class_7923.field_41175.method_10221(saplingBlock).method_12832();
        String leafKey = SAPLING_TO_LEAF.get(saplingKey);
        if (leafKey == null) return; // not a sapling we track

        class_2960 leafId = class_2960.method_60656(leafKey);
        // Skip a leaf name that is not registered rather than look up a missing block.
        if (!class_7923.field_41175.method_10250(leafId)) return;

        class_2248 leafBlock = class_7923.field_41175.method_63535(leafId);
        double[] leafValues = CO2Config.CARBON_BLOCK_VALUES.get(leafBlock);
        if (leafValues == null) return;

        // Index 0 holds the per-block place value, which is negative for blocks that absorb CO2.
        double leafPlaceValue = leafValues[0];
        if (leafPlaceValue >= 0) return; // only handle absorbing blocks

        // Every sapling in SAPLING_TO_LEAF also has a count, so the default is only used if the
        // two maps drift apart.
        int leafCount = LEAF_COUNTS.getOrDefault(saplingKey, DEFAULT_LEAF_COUNT);
        // Place value times leaf count. At -0.5 per block an oak (48 leaves) gives -24, which
        // lowers world CO2.
        double totalAbsorption = leafPlaceValue * leafCount; // negative

        ClimateData data = ClimateData.get(server);
        data.addCO2(totalAbsorption);

        if (PlayerEmissionTracker.verboseLogging) {
            ClimateChangeMod.LOGGER.info(
                "[ClimateChange] Tree grown: {} — {} leaves, net CO2 {}",
                saplingKey, leafCount, String.format("%.2f", totalAbsorption)
            );
        }
    }
}
