/*
 * Damages blocks along the sea-level line where they border fluid: processFloodedVegetation
 * records the current sea level and queues every loaded chunk, and tickScan then works through a
 * bounded number of chunks per call. In the band from three below to one above that sea level,
 * blocks equal to class_2246.field_10219 that touch fluid are sent to BlockUpdateQueue as
 * class_2246.field_10566, and STALK_BLOCKS members as class_2246.field_10124. The queue, world and
 * totals are static, so one scan runs at a time; applyFloodGrassToChunk runs the same test on one
 * chunk with a given sea level and leaves that state alone.
 */
package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_3612;

public class FloodEngine {

    // Blocks broken when they touch flood water
    private static final Set<class_2248> STALK_BLOCKS = Set.of(
            class_2246.field_10424, class_2246.field_10211,
            class_2246.field_46283, class_2246.field_46282,
            class_2246.field_10503, class_2246.field_10539, class_2246.field_9988,
            class_2246.field_10335, class_2246.field_10098, class_2246.field_10035,
            class_2246.field_37551, class_2246.field_42731, class_2246.field_28673,
            class_2246.field_28674
    );

    /**
     * Scan state shared by all calls; pendingWorld is set when a scan starts and cleared once the
     * queue empties.
     */
    private static final Deque<class_1923> pendingChunks = new ArrayDeque<>();
    private static class_3218 pendingWorld = null;
    /**
     * Recorded when the scan starts, so every chunk in one scan uses the same band even if the sea
     * level changes during it.
     */
    private static int pendingSeaLevel = 0;

    /**
     * Counts of queued replacements, only read for the completion log.
     */
    private static int totalGrass  = 0;
    private static int totalStalks = 0;

    public static boolean isScanPending() {
        return !pendingChunks.isEmpty();
    }

    // ── Flood vegetation damage ───────────────────────────────────────────────

    public static void processFloodedVegetation(class_3218 world, Set<class_1923> loadedChunks) {
        // A request made while chunks remain is logged and dropped with no retry; the running scan
        // keeps its world and sea level.
        if (!pendingChunks.isEmpty()) {
            ClimateChangeMod.LOGGER.warn("[ClimateChange] FloodEngine scan already in progress, skipping.");
            return;
        }
        pendingWorld    = world;
        pendingSeaLevel = ClimateData.get(world.method_8503()).getCurrentSeaLevel();
        totalGrass      = 0;
        totalStalks     = 0;
        // An empty set queues nothing, so tickScan returns at once and never logs completion for
        // this request.
        for (class_1923 cp : loadedChunks) pendingChunks.addLast(cp);
        ClimateChangeMod.LOGGER.info("[ClimateChange] Flood grass scan started — {} chunks.", pendingChunks.size());
    }

    public static void tickScan() {
        if (pendingChunks.isEmpty()) return;

        class_3218 world = pendingWorld;
        int processed = 0;
        while (processed < CO2Config.SCAN_CHUNKS_PER_TICK && !pendingChunks.isEmpty()) {
            class_1923 cp = pendingChunks.pollFirst();
            // Counted before the load check, so positions for which method_8393 returns false
            // still use up the SCAN_CHUNKS_PER_TICK budget and are not retried.
            processed++;

            if (!world.method_8393(cp.field_9181, cp.field_9180)) continue;
            class_2791 chunk = world.method_8497(cp.field_9181, cp.field_9180);
            processChunk(world, chunk);
        }

        if (pendingChunks.isEmpty()) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Flood scan complete — {} grass→dirt, {} stalks broken.",
                    totalGrass, totalStalks);
            pendingWorld = null;
        }
    }

    private static void processChunk(class_3218 world, class_2791 chunk) {
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();

        // With a sea level of 63 the inner loop covers y 60 to 64 inclusive, five layers, which
        // makes 1280 positions per chunk.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Only check the flood zone: from seaLevel-3 to seaLevel+1.
                for (int y = pendingSeaLevel - 3; y <= pendingSeaLevel + 1; y++) {
                    class_2338 pos   = new class_2338(baseX + x, y, baseZ + z);
                    class_2248 block = chunk.method_8320(pos).method_26204();

                    if (block == class_2246.field_10219) {
                        if (touchesWater(world, pos)) {
                            BlockUpdateQueue.add(pos, class_2246.field_10566.method_9564()); totalGrass++;
                        }
                    } else if (STALK_BLOCKS.contains(block)) {
                        if (touchesWater(world, pos)) {
                            BlockUpdateQueue.add(pos, class_2246.field_10124.method_9564()); totalStalks++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks at the neighbour in each class_2350 direction through the world rather than the chunk,
     * so neighbours across a chunk border count, and returns on the first whose fluid type is
     * class_3612.field_15910 or field_15909.
     */
    private static boolean touchesWater(class_3218 world, class_2338 pos) {
        for (class_2350 dir : class_2350.values()) {
            class_3610 fluid = world.method_8316(pos.method_10093(dir));
            if (fluid.method_15772() == class_3612.field_15910 || fluid.method_15772() == class_3612.field_15909)
                return true;
        }
        return false;
    }

    // ── Per-chunk pass ───────────────────────────────────────────────────────

    /**
     * Applies flood vegetation damage to a single chunk using the given seaLevel.
     */
    public static void applyFloodGrassToChunk(class_3218 world, class_2818 chunk, int seaLevel) {
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Same band and tests as processChunk, but using the caller's sea level, and
                // nothing is counted.
                for (int y = seaLevel - 3; y <= seaLevel + 1; y++) {
                    class_2338 pos   = new class_2338(baseX + x, y, baseZ + z);
                    class_2248 block = chunk.method_8320(pos).method_26204();

                    if (block == class_2246.field_10219) {
                        if (touchesWater(world, pos))
                            BlockUpdateQueue.add(pos, class_2246.field_10566.method_9564());
                    } else if (STALK_BLOCKS.contains(block)) {
                        if (touchesWater(world, pos))
                            BlockUpdateQueue.add(pos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Drops any pending scan and its totals without logging, so the next processFloodedVegetation
     * call can start a new scan.
     */
    public static void reset() {
        pendingChunks.clear();
        pendingWorld    = null;
        pendingSeaLevel = 0;
        totalGrass      = 0;
        totalStalks     = 0;
    }
}
