/*
 * Keeps a per-chunk record of how far each climate effect has been applied, as a five-int array
 * keyed by packed chunk position, and persists it as comma-separated lines. init sets the save
 * path, loads the file and registers a chunk-load listener. On each load, scheduleChunkCatchUp
 * compares the chunk's record with the global indices and queues a PendingChunk if any index lags.
 * tick drains that queue within a per-tick budget, runs the missing passes and then stores the
 * targets. The advance methods let other code mark loaded chunks as current without running any
 * pass here.
 */
package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;
import com.belravel.events.PlayerEmissionTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks per-chunk climate state for all effects (drought, ice, coral, sea level,
 * apocalypse).
 * Each chunk stores five indices: droughtIndex, iceIndex, coralIndex, seaOffset,
 * and apocIndex.
 * On chunk load, any chunk behind the global threshold indices is queued
 * for catch-up. Processing is tick-budgeted to avoid server freezes.
 */
public class ChunkClimateTracker {

    /**
     * Positions in every per-chunk array; save writes fields in this order and load reads them
     * back in the same order.
     */
    private static final int DROUGHT = 0;
    private static final int ICE = 1;
    private static final int CORAL = 2;
    private static final int SEA = 3;
    private static final int APOC = 4;

    /**
     * Keys come from method_8324 on a position. The advance methods change arrays in place, while
     * tick swaps in a new array.
     */
    private static final Map<Long, int[]> chunkIndices = new ConcurrentHashMap<>();
    /**
     * Stays null until init; save and load do nothing while it is null, and reset sets it back to
     * null.
     */
    private static Path saveFile = null;

    /**
     * The targets are a snapshot of the global indices at queue time, and tick records these
     * rather than the globals at processing time. If the globals rise in between, the chunk is
     * only queued again on a later load.
     */
    private record PendingChunk(
            class_1923 pos,
            int droughtTarget,
            int iceTarget,
            int coralTarget,
            int seaTarget,
            int apocTarget) {
    }

    /**
     * Every poll and add is done under a lock on the deque itself, since ArrayDeque is not
     * thread-safe; order is first in, first out.
     */
    private static final Deque<PendingChunk> catchUpQueue = new ArrayDeque<>();

    public static void init(MinecraftServer server) {
        saveFile = server.method_27050(class_5218.field_24188).resolve("climate_chunks.dat");
        // saveFile must be set before this call, because load returns at once while it is null.
        load();
        // The listener only queues work; the blocks are changed later by tick.
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            if (world instanceof class_3218 sw && chunk instanceof class_2818 wc) {
                scheduleChunkCatchUp(sw, wc);
            }
        });
        ClimateChangeMod.LOGGER.info("[ClimateChange] ChunkClimateTracker initialised");
    }

    public static void save() {
        if (saveFile == null)
            return;
        // The whole file is rewritten each time. For example, the chunk at 3,-2 with indices
        // {1,0,2,5,0} becomes the line "3,-2,1,0,2,5,0".
        try (BufferedWriter w = Files.newBufferedWriter(saveFile)) {
            for (Map.Entry<Long, int[]> e : chunkIndices.entrySet()) {
                class_1923 cp = new class_1923(e.getKey());
                int[] idx = e.getValue();
                w.write(cp.field_9181 + "," + cp.field_9180 + "," + idx[DROUGHT] + "," + idx[ICE] + ","
                        + idx[CORAL] + "," + idx[SEA] + "," + idx[APOC]);
                w.newLine();
            }
        } catch (IOException ex) {
            // An IO error is logged and not rethrown, so the file may hold only the lines written
            // before the failure.
            ClimateChangeMod.LOGGER.error("[ClimateChange] Failed to save chunk climate data", ex);
        }
    }

    public static void reset() {
        // Only memory is cleared and nothing is written, so call save first to keep the data.
        chunkIndices.clear();
        catchUpQueue.clear();
        saveFile = null;
    }

    private static void load() {
        if (saveFile == null || !Files.exists(saveFile))
            return;
        try (BufferedReader r = Files.newBufferedReader(saveFile)) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] parts = line.split(",");
                // Lines with fewer than five fields are skipped. A five-field line loads with sea
                // and apoc at 0, and a six-field line with apoc at 0.
                if (parts.length < 5)
                    continue;
                int x = Integer.parseInt(parts[0]);
                int z = Integer.parseInt(parts[1]);
                int d = Integer.parseInt(parts[2]);
                int i = Integer.parseInt(parts[3]);
                int c = Integer.parseInt(parts[4]);
                int s = parts.length > 5 ? Integer.parseInt(parts[5]) : 0;
                int apocIndex = parts.length > 6 ? Integer.parseInt(parts[6]) : 0;
                // If two lines share coordinates, the later line wins.
                chunkIndices.put(class_1923.method_8331(x, z), new int[] { d, i, c, s, apocIndex });
            }
            ClimateChangeMod.LOGGER.info("[ClimateChange] Loaded climate indices for {} chunks",
                    chunkIndices.size());
        } catch (IOException ex) {
            ClimateChangeMod.LOGGER.error("[ClimateChange] Failed to load chunk climate data", ex);
        }
    }

    private static void scheduleChunkCatchUp(class_3218 world, class_2818 chunk) {
        ClimateData data = ClimateData.get(world.method_8503());
        int globalDrought = data.getDroughtThresholdIndex();
        int globalIce = data.getIceThresholdIndex();
        int globalCoral = data.getCoralThresholdIndex();
        int globalSea = data.getSeaLevelOffset();
        int globalApoc = ApocalypseEngine.getThresholdIndex();
        // When every global index is 0 there is nothing to catch up, so no chunk is queued.
        if (globalDrought == 0 && globalIce == 0 && globalCoral == 0 && globalSea == 0 && globalApoc == 0)
            return;
        long key = chunk.method_12004().method_8324();
        // An unknown chunk counts as all zeros, so any non-zero global index gets it queued.
        int[] stored = chunkIndices.getOrDefault(key, new int[] { 0, 0, 0, 0, 0 });
        // The chunk is skipped only if all five indices have caught up. If even one lags, it is
        // queued with all five targets.
        if (stored[DROUGHT] >= globalDrought && stored[ICE] >= globalIce
                && stored[CORAL] >= globalCoral && stored[SEA] >= globalSea
                && stored[APOC] >= globalApoc)
            return;
        synchronized (catchUpQueue) {
            catchUpQueue.addLast(new PendingChunk(chunk.method_12004(),
                    globalDrought, globalIce, globalCoral, globalSea, globalApoc));
            if (PlayerEmissionTracker.verboseLogging) {
                ClimateChangeMod.LOGGER.info(
                        "[ClimateChange] CCT queued ({},{}) drought:{}->{} sea:{}->{} apoc:{}->{}",
                        chunk.method_12004().field_9181, chunk.method_12004().field_9180,
                        stored[DROUGHT], globalDrought,
                        stored[SEA], globalSea,
                        stored[APOC], globalApoc);
            }
        }
    }

    public static void tick(class_3218 world) {
        // Checked without the lock as a quick exit; the loop below checks again under the lock.
        if (catchUpQueue.isEmpty())
            return;
        // Yield to other engines if they have pending work
        if (DroughtEngine.isScanPending() ||
                BlockUpdateQueue.hasPending())
            return;
        int processed = 0;
        List<PendingChunk> deferred = new ArrayList<>();
        // Only loaded chunks count toward the budget. With a budget of 4 and 10 loaded entries
        // queued, 4 are done and 6 wait for the next tick.
        while (processed < CO2Config.SCAN_CHUNKS_PER_TICK) {
            PendingChunk pending;
            synchronized (catchUpQueue) {
                if (catchUpQueue.isEmpty())
                    break;
                pending = catchUpQueue.pollFirst();
            }
            // Defer to back of queue if chunk not yet loaded
            if (!world.method_8393(pending.pos().field_9181, pending.pos().field_9180)) {
                // Unloaded entries are held aside and added back only after the loop. Putting them
                // back at once would let this loop poll them again and spin without ever reaching
                // the budget.
                deferred.add(pending);
                continue;
            }
            processed++;
            if (PlayerEmissionTracker.verboseLogging) {
                ClimateChangeMod.LOGGER.info("[ClimateChange] CCT processing ({},{})",
                        pending.pos().field_9181, pending.pos().field_9180);
            }
            class_2818 chunk = world.method_8497(pending.pos().field_9181, pending.pos().field_9180);
            long key = pending.pos().method_8324();
            int[] stored = chunkIndices.getOrDefault(key, new int[] { 0, 0, 0, 0, 0 });
            // Sea level is applied once at the current level, however many steps the chunk is
            // behind.
            if (stored[SEA] < pending.seaTarget()) {
                int seaLevel = ClimateData.get(world.method_8503()).getCurrentSeaLevel();
                if (PlayerEmissionTracker.verboseLogging) {
                    ClimateChangeMod.LOGGER.info(
                            "[ClimateChange] CCT applying sea level Y={} to chunk ({},{})",
                            seaLevel, pending.pos().field_9181, pending.pos().field_9180);
                }
                SeaLevelEngine.applySeaLevelToChunk(
                        world, chunk, seaLevel);
                FloodEngine.applyFloodGrassToChunk(
                        world, chunk, seaLevel);
            }
            // One drought pass runs for each missing step. Stored 1 and target 3 give two passes
            // at the same percentages.
            for (int i = stored[DROUGHT]; i < pending.droughtTarget(); i++) {
                DroughtEngine.applyDroughtPassToChunk(
                        world, chunk,
                        CO2Config.DROUGHT_LEAF_DIE_PERCENT / 100.0,
                        CO2Config.DROUGHT_GRASS_DRY_PERCENT / 100.0);
            }
            // Each missing step uses its own threshold's percent. Stored 0 and target 2 apply
            // ICE_MELT_THRESHOLDS[0] and then [1].
            for (int i = stored[ICE]; i < pending.iceTarget(); i++) {
                // Indices past the end of the threshold table get no pass, but the put below still
                // records them as reached.
                if (i < CO2Config.ICE_MELT_THRESHOLDS.length) {
                    DroughtEngine.applyIcePassToChunk(
                            world, chunk,
                            CO2Config.ICE_MELT_THRESHOLDS[i].percent() / 100.0);
                }
            }
            // Works the same way as the ice loop, using CORAL_BLEACH_THRESHOLDS by step.
            for (int i = stored[CORAL]; i < pending.coralTarget(); i++) {
                if (i < CO2Config.CORAL_BLEACH_THRESHOLDS.length) {
                    DroughtEngine.applyCoralPassToChunk(
                            world, chunk,
                            CO2Config.CORAL_BLEACH_THRESHOLDS[i].percent() / 100.0);
                }
            }
            // The apocalypse change is applied once, whatever the gap between stored and target.
            if (stored[APOC] < pending.apocTarget()) {
                ApocalypseEngine.applyApocalypseToChunk(chunk);
            }
            // All five snapshot targets are recorded, even for indices that were already at or
            // above them.
            chunkIndices.put(key, new int[] {
                    pending.droughtTarget(),
                    pending.iceTarget(),
                    pending.coralTarget(),
                    pending.seaTarget(),
                    pending.apocTarget() });
        }
        // Push deferred (unloaded) chunks to the back of the queue for next tick
        if (!deferred.isEmpty()) {
            // Deferred entries go behind anything queued by chunk loads during this tick.
            synchronized (catchUpQueue) {
                for (PendingChunk d : deferred)
                    catchUpQueue.addLast(d);
            }
        }
    }

    public static void advanceSeaForLoadedChunks(Set<class_1923> loaded, int newIdx) {
        for (class_1923 cp : loaded) {
            // Only the record changes here and no blocks are touched, so tick will not run sea
            // work for these chunks up to newIdx. computeIfAbsent already stores a new array, so
            // the put below stores the same array again.
            int[] idx = chunkIndices.computeIfAbsent(cp.method_8324(), k -> new int[] { 0, 0, 0, 0, 0 });
            idx[SEA] = newIdx;
            chunkIndices.put(cp.method_8324(), idx);
        }
    }

    public static void advanceApocForLoadedChunks(Set<class_1923> loaded) {
        for (class_1923 cp : loaded) {
            int[] idx = chunkIndices.computeIfAbsent(cp.method_8324(), k -> new int[] { 0, 0, 0, 0, 0 });
            // The apocalypse index acts as a 0-or-1 flag; tick runs its single pass only while
            // stored is below the target.
            idx[APOC] = 1;
            chunkIndices.put(cp.method_8324(), idx);
        }
    }

    /**
     * Update drought tracking for all currently loaded chunks.
     */
    public static void advanceDroughtForLoadedChunks(Set<class_1923> loaded, int newIdx) {
        // Unlike the sea and apocalypse methods, this one has no put; the array is changed in
        // place, and computeIfAbsent has already stored any new one.
        for (class_1923 cp : loaded) {
            int[] idx = chunkIndices.computeIfAbsent(cp.method_8324(), k -> new int[] { 0, 0, 0, 0, 0 });
            idx[DROUGHT] = newIdx;
        }
    }

    /**
     * Update ice tracking for all currently loaded chunks.
     */
    public static void advanceIceForLoadedChunks(Set<class_1923> loaded, int newIdx) {
        for (class_1923 cp : loaded) {
            // Sets the ice record without running melt passes, so tick starts any later catch-up
            // from newIdx.
            int[] idx = chunkIndices.computeIfAbsent(cp.method_8324(), k -> new int[] { 0, 0, 0, 0, 0 });
            idx[ICE] = newIdx;
        }
    }

    /**
     * Update coral tracking for all currently loaded chunks.
     */
    public static void advanceCoralForLoadedChunks(Set<class_1923> loaded, int newIdx) {
        for (class_1923 cp : loaded) {
            // Sets the coral record without running bleach passes, so tick starts any later
            // catch-up from newIdx.
            int[] idx = chunkIndices.computeIfAbsent(cp.method_8324(), k -> new int[] { 0, 0, 0, 0, 0 });
            idx[CORAL] = newIdx;
        }
    }
}
