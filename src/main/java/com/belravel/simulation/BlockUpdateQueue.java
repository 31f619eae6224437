package com.belravel.simulation;

import com.belravel.ClimateChangeMod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class BlockUpdateQueue {

    /**
     * One pending block update: target position and new block state.
     */
    private record Entry(class_2338 pos, class_2680 state) {}

    /**
     * Per-chunk buckets — each chunk gets its own deque. {@link #drainAll} and
     * {@link #drainTick} iterate one bucket at a time. Insertion order within
     * a bucket is preserved (FIFO), and across buckets is by first-touch
     * via {@link LinkedHashMap}.
     */
    private static final Map<Long, ArrayDeque<Entry>> chunkBuckets = new LinkedHashMap<>();
    /**
     * Must equal the sum of all bucket sizes. add, drainAll, drainTick and reset each keep it in
     * step.
     */
    private static int totalQueued = 0;

    public static void add(class_2338 pos, class_2680 state) {
        // The arithmetic shift floors negative coordinates, so x = -1 maps to chunk -1 and x = -17
        // maps to chunk -2.
        long key = class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4);
        chunkBuckets.computeIfAbsent(key, k -> new ArrayDeque<>())
            .addLast(new Entry(pos, state));
        totalQueued++;
    }

    /** @return true if any entries are queued and not yet applied. */
    public static boolean hasPending() {
        return totalQueued > 0;
    }

    /** Number of entries currently queued. */
    public static int size() {
        return totalQueued;
    }

    public static void reset() {
        chunkBuckets.clear();
        totalQueued = 0;
    }

    /**
     * Drain the entire queue onto the world synchronously.
     */
    public static void drainAll(class_3218 world) {
        int applied = 0;
        // Snapshot the buckets, then clear the queue before applying them
        List<ArrayDeque<Entry>> snapshot = new ArrayList<>(chunkBuckets.values());
        chunkBuckets.clear();
        totalQueued = 0;
        for (ArrayDeque<Entry> bucket : snapshot) {
            while (!bucket.isEmpty()) {
                Entry e = bucket.pollFirst();
                // Flag 2 sends the change to clients without triggering neighbour updates.
                world.method_8652(e.pos(), e.state(), 2);
                applied++;
            }
        }
        if (applied > 0) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Block update queue drained all ({} blocks)",
                applied);
        }
    }

    /**
     * Drain up to {@link CO2Config#BLOCK_UPDATES_PER_TICK} entries this tick. Walks
     * buckets in insertion order, polls entries from each bucket before moving to
     * the next, and removes empty buckets.
     */
    public static void drainTick(class_3218 world) {
        if (totalQueued == 0) return;
        int applied = 0;
        Iterator<Map.Entry<Long, ArrayDeque<Entry>>> it = chunkBuckets.entrySet().iterator();
        // The cap is shared across buckets. A partly drained bucket stays first in the map, so the
        // next tick resumes where this one stopped.
        while (it.hasNext() && applied < CO2Config.BLOCK_UPDATES_PER_TICK) {
            ArrayDeque<Entry> bucket = it.next().getValue();
            while (!bucket.isEmpty() && applied < CO2Config.BLOCK_UPDATES_PER_TICK) {
                Entry e = bucket.pollFirst();
                world.method_8652(e.pos(), e.state(), 2);
                applied++;
                totalQueued--;
            }
            if (bucket.isEmpty()) {
                it.remove();
            }
        }
        // Log once when the tick fully drains the queue
        if (totalQueued == 0 && applied > 10) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Block update queue empty. {} blocks",
                applied);
        }
    }
}
