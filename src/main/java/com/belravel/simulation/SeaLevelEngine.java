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
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.server.MinecraftServer;

/**
 * Sea level engine — two phases that spread the work over several ticks.
 *
 * <p><b>checkAndRaise()</b> — raises the sea level once CO2 crosses the next threshold.
 * Queues every loaded chunk for a deferred water-fill scan and returns
 * immediately. No block reads or writes on the calling tick.</p>
 *
 * <p><b>tickScan()</b> — processes at most
 * {@link CO2Config#SCAN_CHUNKS_PER_TICK} chunks from the queue per call,
 * filling columns up to the new sea level Y. When the queue is drained,
 * advances {@link ChunkClimateTracker} state for all loaded chunks and
 * processes flooded vegetation.</p>
 */
public class SeaLevelEngine {

    // Leaf blocks that are replaced with water at or below sea level.
    private static final Set<class_2248> LEAF_BLOCKS = Set.of(
            class_2246.field_10503, class_2246.field_10539, class_2246.field_9988,
            class_2246.field_10335, class_2246.field_10098, class_2246.field_10035,
            class_2246.field_37551, class_2246.field_42731,
            class_2246.field_28673, class_2246.field_28674
    );

    // Chunk positions queued for a water-fill scan after a sea level rise.
    private static final Deque<class_1923> fillQueue = new ArrayDeque<>();
    // The sea level Y being filled in the current batch
    private static int pendingSeaLevel = -1;
    // True while a sea rise event is actively draining the fillQueue.
    // Used to gate the post-fill processing so it only runs after a real rise event.
    private static boolean riseEventActive = false;

    /**
     * If CO2 has crossed the next sea-level threshold, increments the offset
     * and queues all loaded chunks for deferred water-fill.
     * Does NOT scan synchronously — {@link #tickScan} handles that.
     */
    public static void checkAndRaise(class_3218 world, ClimateData data) {
        // Each rise needs a higher CO2 total: the threshold is the configured step times (offset +
        // 1). With a step of 100 and offset 2, the next rise comes at 300. Only one step is taken
        // per call, even if CO2 is already past several thresholds.
        double nextThreshold = CO2Config.SEA_LEVEL_RISE_THRESHOLD
                * (data.getSeaLevelOffset() + 1);
        if (data.getCO2Level() < nextThreshold) return;

        ClimateChangeMod.LOGGER.info(
                "[ClimateChange] CO2 {} exceeded threshold {} — sea level rising!",
                String.format("%.0f", data.getCO2Level()),
                String.format("%.0f", nextThreshold)
        );

        // Increment before reading the sea level so that newSeaLevel and pendingSeaLevel already
        // include this rise.
        data.incrementSeaLevelOffset();
        int newSeaLevel = data.getCurrentSeaLevel();
        pendingSeaLevel = newSeaLevel;
        riseEventActive = true;

        synchronized (fillQueue) {
            // Any chunks still queued from an earlier rise are dropped. Every loaded chunk is
            // queued again, and because the fill always starts at Y 64 the new level also covers
            // the lower layers.
            fillQueue.clear();
            for (class_1923 cp : CO2Simulator.getLoadedChunkPositions()) {
                fillQueue.addLast(cp);
            }
        }

        ClimateChangeMod.LOGGER.info(
                "[ClimateChange] Sea rise to Y={} — {} chunks queued for deferred fill.",
                newSeaLevel, fillQueue.size()
        );
        announceSeaLevelRise(world.method_8503(), newSeaLevel);
    }

    /**
     * Processes up to {@link CO2Config#SCAN_CHUNKS_PER_TICK} chunks per call,
     * filling any air, water or leaf block at or below the current sea level Y
     * with water. When the queue is empty, runs the post-flood updates.
     */
    public static void tickScan(class_3218 world) {
        synchronized (fillQueue) {
        // With an empty queue this returns before the post-fill block, so that block runs only on
        // the call that drains the last chunk.
        if (fillQueue.isEmpty()) return;
        }

        // Fill to the level captured at queue time; fall back to the current sea level.
        int seaLevel = (pendingSeaLevel > 0) ? pendingSeaLevel
                : ClimateData.get(world.method_8503()).getCurrentSeaLevel();
        int processed = 0;

        while (processed < CO2Config.SCAN_CHUNKS_PER_TICK) {
            class_1923 cp;
            synchronized (fillQueue) {
                if (fillQueue.isEmpty()) break;
                cp = fillQueue.pollFirst();
            }
            // Counted before the load check, so chunks that are no longer loaded still use up this
            // tick's budget.
            processed++;

            // A chunk unloaded since queueing is dropped here and not queued again.
            if (!world.method_8393(cp.field_9181, cp.field_9180)) continue;

            class_2818 chunk = world.method_8497(cp.field_9181, cp.field_9180);
            fillChunk(world, chunk, seaLevel);
        }

        // Fill complete — now that all water is in place, advance the chunk state
        // so advanceSeaForLoadedChunks sees the completed water column.
        synchronized (fillQueue) {
            if (fillQueue.isEmpty()) {
                // The flag makes the tracker advance and the vegetation pass run once per rise,
                // even though this block is reached on every call that ends with an empty queue.
                if (riseEventActive) {
                    ClimateChangeMod.LOGGER.info(
                            "[ClimateChange] Sea rise fill complete. Y={} — scanning grass.", seaLevel);
                    riseEventActive = false;
                    ChunkClimateTracker.advanceSeaForLoadedChunks(
                            CO2Simulator.getLoadedChunkPositions(),
                            ClimateData.get(world.method_8503()).getSeaLevelOffset());
                    // Handle vegetation affected by the new sea level.
                    FloodEngine.processFloodedVegetation(world,
                            CO2Simulator.getLoadedChunkPositions());
                }
                // Cleared even when no rise was active, so a later call falls back to the stored
                // sea level.
                pendingSeaLevel = -1;
            }
        }
    }

    /**
     * Immediately fills a single chunk with water up to {@code seaLevel}.
     */
    public static void applySeaLevelToChunk(class_3218 world, class_2818 chunk, int seaLevel) {
        fillChunk(world, chunk, seaLevel);
    }

    /** Fills a single chunk's column range with water up to seaLevel. */
    private static void fillChunk(class_3218 world, class_2818 chunk, int seaLevel) {
        class_2680 water = class_2246.field_10382.method_9564();
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The lower bound is fixed at 64, so a sea level below 64 writes nothing. At sea
                // level 66 this is 3 layers × 256 columns = 768 block reads per chunk.
                for (int y = 64; y <= seaLevel; y++) {
                    class_2338 pos = new class_2338(baseX + x, y, baseZ + z);
                    class_2680 existing = world.method_8320(pos);
                    // Fill air, water, and leaf blocks.
                    if (existing.method_26215()
                            || world.method_8316(pos).method_15772() == class_3612.field_15909
                            || LEAF_BLOCKS.contains(existing.method_26204())) {
                        world.method_8652(pos, water, 2);
                    }
                }
            }
        }
    }

    /* Returns true while a water-fill scan is still processing. */
    public static boolean isScanPending() {
        synchronized (fillQueue) {
            return !fillQueue.isEmpty();
        }
    }

    private static void announceSeaLevelRise(MinecraftServer server, int newSeaLevel) {
        class_2561 msg = class_2561.method_43470(String.format(
                "§c⚠ THE SEA IS RISING! ⚠ §fNew sea level: §b%d§f. Coastal land has flooded.",
                newSeaLevel));
        class_2561 title = class_2561.method_43470("§cSEA LEVEL RISING!");
        class_2561 subtitle = class_2561.method_43470(String.format("§fNew level: §b%d", newSeaLevel));

        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(msg, false);
            player.field_13987.method_14364(new class_5904(title));
            player.field_13987.method_14364(new class_5903(subtitle));
        }
    }

    /**
     * Clears all pending work, so the next tickScan returns at once and no post-fill processing
     * runs.
     */
    public static void reset() {
        synchronized (fillQueue) {
            fillQueue.clear();
        }
        pendingSeaLevel = -1;
        riseEventActive = false;
    }
}
