/*
 * Converts blocks into a small weighted set of hell blocks once CO2 reaches a configured
 * threshold, spreading the work over many ticks. processApocalypse fires at most once until reset,
 * records the trigger in ClimateData and fills a chunk queue. tickScan then takes a few chunks
 * from that queue on each call, rolls every eligible block against the chance, and hands each
 * conversion to BlockUpdateQueue to be placed later. applyApocalypseToChunk runs the same roll on
 * one chunk at once and ignores the trigger state. All state is static and shared.
 */
package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

public class ApocalypseEngine {

    private static final Random RANDOM = new Random();

    // Hell-theme blocks we convert into
    private static final class_2680[] HELL_BLOCKS = {
        class_2246.field_10515.method_9564(),
        class_2246.field_10092.method_9564(),
        class_2246.field_10381.method_9564(),
        class_2246.field_10164.method_9564()
    };

    // Weights for each hell block; the last block takes whatever roll is left
    private static final double[] HELL_WEIGHTS = { 0.50, 0.25, 0.15, 0.10 };

    /**
     * Holds the chunks still to scan. Whenever this is non-empty, processApocalypse has set
     * pendingWorld, so tickScan can use it without a null check.
     */
    private static final Deque<class_1923> pendingChunks = new ArrayDeque<>();
    private static class_3218 pendingWorld = null;
    private static double pendingChance = 0;
    private static int totalConverted = 0;
    private static boolean triggered = false;

    public static int getThresholdIndex() {
        return triggered ? 1 : 0;
    }

    /**
     * Sets the flag without queueing any chunks, so a trigger restored from saved data blocks a
     * second processApocalypse scan.
     */
    public static void restoreTriggered() {
        triggered = true;
    }

    public static boolean isScanPending() {
        return !pendingChunks.isEmpty();
    }

    public static void tickScan() {
        if (pendingChunks.isEmpty()) return;
        class_3218 world = pendingWorld;
        int minY = world.method_31607();
        // The upper bound is exclusive: a world with bottom -64 and height 384 scans y from -64 to
        // 319.
        int maxY = world.method_31607() + world.method_31605();
        int chunksThisTick = 0;

        // Every polled chunk counts toward the per-tick budget, whether it is loaded or not; with
        // a budget of 10 and 25 queued chunks, three calls empty the queue.
        while (chunksThisTick < CO2Config.SCAN_CHUNKS_PER_TICK && !pendingChunks.isEmpty()) {
            class_1923 chunkPos = pendingChunks.pollFirst();
            chunksThisTick++;
            // Unloaded chunks are dropped from the scan rather than queued again.
            if (!world.method_8393(chunkPos.field_9181, chunkPos.field_9180)) continue;

            class_2791 chunk = world.method_8497(chunkPos.field_9181, chunkPos.field_9180);
            int baseX = chunkPos.method_8326();
            int baseZ = chunkPos.method_8328();

            for (int lx = 0; lx < 16; lx++) {
                for (int lz = 0; lz < 16; lz++) {
                    for (int y = minY; y < maxY; y++) {
                        class_2338 pos = new class_2338(baseX + lx, y, baseZ + lz);
                        class_2680 state = chunk.method_8320(pos);
                        if (state.method_26215()) continue;

                        class_2248 block = state.method_26204();
                        // Skip this excluded block and the ones already in the hell set
                        if (block == class_2246.field_10382) continue;
                        if (block == class_2246.field_10164 ||
                            block == class_2246.field_10092 ||
                            block == class_2246.field_10515 ||
                            block == class_2246.field_10381) continue;
                        // Skip existing leaves
                        if (DroughtEngine.LEAF_BLOCKS.contains(block)) continue;

                        // Each eligible block rolls on its own, so with a chance of 0.25 about a
                        // quarter of them change.
                        if (RANDOM.nextDouble() < pendingChance) {
                            class_2680 hellState = chooseHellBlock();
                            // The change is queued here, not set; it reaches the world when
                            // BlockUpdateQueue drains.
                            BlockUpdateQueue.add(pos, hellState);
                            totalConverted++;
                        }
                    }
                }
            }
        }

        // This runs only on the call that empties the queue, because later calls return at the
        // top.
        if (pendingChunks.isEmpty() && totalConverted > 0) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Apocalypse: {} blocks corrupted", totalConverted);
        }
    }

    public static void processApocalypse(class_3218 world, double co2, Set<class_1923> chunks) {
        if (co2 < CO2Config.APOCALYPSE_CO2_THRESHOLD) return;

        // A zero or negative chance returns before the flag is set, so a later call can still
        // trigger the scan.
        double chancePerBlock = CO2Config.APOCALYPSE_BLOCK_CHANCE / 100.0;
        if (chancePerBlock <= 0) return;

        // Only trigger once
        if (triggered) return;
        // The flag is set before anything is queued, so it stays set even when chunks is empty.
        triggered = true;

        // Record the trigger in the world's climate data
        if (world.method_8503() != null) {
            ClimateData.get(world.method_8503()).setApocalypseTriggered();
        }

        pendingChunks.clear();
        for (class_1923 cp : chunks) {
            pendingChunks.addLast(cp);
        }
        pendingWorld = world;
        pendingChance = chancePerBlock;
        totalConverted = 0;
        ClimateChangeMod.LOGGER.info("[ClimateChange] Apocalypse scan started: {} chunks (chance={}%)",
            pendingChunks.size(), String.format("%.4f", chancePerBlock * 100));
    }

    private static class_2680 chooseHellBlock() {
        // Picks a block by cumulative weight: r = 0.6 passes 0.50, stops at 0.75 and returns the
        // second block; r = 0.95 passes 0.90 and falls through to the last block, whose own weight
        // is never read.
        double r = RANDOM.nextDouble();
        double cumulative = 0.0;
        for (int i = 0; i < HELL_WEIGHTS.length - 1; i++) {
            cumulative += HELL_WEIGHTS[i];
            if (r < cumulative) return HELL_BLOCKS[i];
        }
        return HELL_BLOCKS[HELL_BLOCKS.length - 1];
    }

    /**
     * Apply apocalypse corruption to every block of the given chunk.
     */
    public static void applyApocalypseToChunk(class_2818 chunk) {
        // Unlike tickScan, this reads the chance from config on every roll, skips the threshold
        // and trigger checks, and does not add to totalConverted.
        int minY = chunk.method_31607();
        int maxY = minY + chunk.method_31605();
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                for (int y = minY; y < maxY; y++) {
                    class_2338 pos = new class_2338(baseX + lx, y, baseZ + lz);
                    class_2680 state = chunk.method_8320(pos);
                    if (state.method_26215()) continue;
                    class_2248 block = state.method_26204();
                    if (block == class_2246.field_10382) continue;
                    if (block == class_2246.field_10164 || block == class_2246.field_10092 || block == class_2246.field_10515 || block == class_2246.field_10381) continue;
                    if (DroughtEngine.LEAF_BLOCKS.contains(block)) continue;
                    if (RANDOM.nextDouble() < CO2Config.APOCALYPSE_BLOCK_CHANCE / 100.0) {
                        class_2680 hellState = chooseHellBlock();
                        BlockUpdateQueue.add(pos, hellState);
                    }
                }
            }
        }
    }

    /**
     * Clearing triggered lets processApocalypse fire again; entries already handed to
     * BlockUpdateQueue stay there.
     */
    public static void reset() {
        pendingChunks.clear();
        pendingWorld = null;
        pendingChance = 0;
        totalConverted = 0;
        triggered = false;
    }
}
