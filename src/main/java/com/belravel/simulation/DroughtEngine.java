/*
 * Turns rising CO2 into random block changes: each of the three process methods compares co2 with
 * the next threshold tracked in ClimateData, advances that index, and queues one scan over the
 * loaded chunks with a fraction for leaves, grass, ice or coral. The scan state is static and
 * shared, so only one scan of any kind runs at a time, and a crossing seen while a scan is pending
 * waits for a later check with its index unchanged. tickScan works through a bounded number of
 * chunks per call, sends each chosen replacement to BlockUpdateQueue, and logs totals when the
 * queue empties. The applyXPassToChunk methods run the same tests on one chunk without touching
 * the shared state.
 */
package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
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

/**
 * All members are static, so the scan state below lives for the whole process until reset clears
 * it.
 */
public class DroughtEngine {

    /**
     * One generator serves every roll, and each candidate block gets its own draw, so the share of
     * blocks changed only approaches the fraction over many blocks.
     */
    private static final Random RANDOM = new Random();

    /**
     * Replacement states for blocks equal to class_2246.field_10219 in drought passes; the entry
     * at each index pairs with the DRY_WEIGHTS entry at the same index, so both arrays must keep
     * the same length and order.
     */
    private static final class_2680[] DRY_BLOCKS = {
            class_2246.field_10566.method_9564(),
            class_2246.field_10253.method_9564()
    };
    /**
     * chooseDryBlock reads every weight but the last, so the final DRY_BLOCKS entry gets 1 minus
     * the sum of the others, which here is 0.95.
     */
    private static final double[] DRY_WEIGHTS = {0.05, 0.95};

    // ── Block sets ────────────────────────────────────────────────────────────

    public static final Set<class_2248> LEAF_BLOCKS = Set.of(
            class_2246.field_10503, class_2246.field_10539, class_2246.field_9988,
            class_2246.field_10335, class_2246.field_10098, class_2246.field_10035,
            class_2246.field_37551, class_2246.field_42731, class_2246.field_28673,
            class_2246.field_28674
    );

    /**
     * Tested after LEAF_BLOCKS and the class_2246.field_10219 check in the if-else chain; a member
     * is replaced with the class_2246.field_10428 state, using the grass fraction as its chance.
     */
    private static final Set<class_2248> VEGETATION_BLOCKS = Set.of(
            class_2246.field_10479, class_2246.field_10112, class_2246.field_10182,
            class_2246.field_10449, class_2246.field_10086, class_2246.field_10226,
            class_2246.field_10573, class_2246.field_10270, class_2246.field_10048,
            class_2246.field_10156, class_2246.field_10315, class_2246.field_10554,
            class_2246.field_9995, class_2246.field_10548, class_2246.field_10606,
            class_2246.field_42734, class_2246.field_10293, class_2246.field_10609,
            class_2246.field_10247, class_2246.field_10341, class_2246.field_46287,
            class_2246.field_46286, class_2246.field_46285, class_2246.field_46284,
            class_2246.field_9974, class_2246.field_16999, class_2246.field_42749,
            class_2246.field_43228
    );

    /**
     * Members are replaced with the class_2246.field_10124 state; ice scans cover the full world
     * height because these blocks are tested at every Y.
     */
    public static final Set<class_2248> ICE_SNOW_BLOCKS = Set.of(
            class_2246.field_10295, class_2246.field_10225, class_2246.field_10384,
            class_2246.field_10491, class_2246.field_10477
    );

    /**
     * Each key maps to the block whose default state replaces it, and the key set also serves as
     * the coral membership test. Map.ofEntries rejects duplicate keys when the class loads.
     */
    public static final Map<class_2248, class_2248> CORAL_TO_DEAD = Map.ofEntries(
            Map.entry(class_2246.field_10309, class_2246.field_10614),
            Map.entry(class_2246.field_10629, class_2246.field_10264),
            Map.entry(class_2246.field_10000, class_2246.field_10396),
            Map.entry(class_2246.field_10516, class_2246.field_10111),
            Map.entry(class_2246.field_10464, class_2246.field_10488),
            Map.entry(class_2246.field_10125, class_2246.field_10082),
            Map.entry(class_2246.field_10339, class_2246.field_10572),
            Map.entry(class_2246.field_10134, class_2246.field_10296),
            Map.entry(class_2246.field_10618, class_2246.field_10579),
            Map.entry(class_2246.field_10169, class_2246.field_10032),
            Map.entry(class_2246.field_10053, class_2246.field_10448),
            Map.entry(class_2246.field_10079, class_2246.field_10097),
            Map.entry(class_2246.field_10427, class_2246.field_10047),
            Map.entry(class_2246.field_10551, class_2246.field_10568),
            Map.entry(class_2246.field_10005, class_2246.field_10221),
            Map.entry(class_2246.field_10584, class_2246.field_10347),
            Map.entry(class_2246.field_10186, class_2246.field_10116),
            Map.entry(class_2246.field_10447, class_2246.field_10094),
            Map.entry(class_2246.field_10498, class_2246.field_10557),
            Map.entry(class_2246.field_9976, class_2246.field_10239)
    );

    // ── Pending scan state ────────────────────────────────────────────────────

    private static final Deque<class_1923> pendingChunks = new ArrayDeque<>();
    /**
     * Set together with the chunk queue in queueScan; tickScan reads it without a null check,
     * relying on it being set whenever chunks are pending.
     */
    private static class_3218 pendingWorld    = null;
    /**
     * Per-block chances for the running scan; zero disables that branch of tickScan, and a
     * non-zero leaf or grass value also narrows the scanned Y range to the band above sea level.
     */
    private static double pendingLeaf  = 0;
    private static double pendingGrass = 0;
    private static double pendingIce   = 0;
    private static double pendingCoral = 0;

    /**
     * Counts of replacements queued by the running scan; queueScan zeroes them and they are only
     * read for the completion log.
     */
    private static int totalLeaves = 0;
    private static int totalGrass  = 0;
    private static int totalVeg    = 0;
    private static int totalIce    = 0;
    private static int totalCoral  = 0;

    /**
     * All three process methods check this before advancing their index, so no threshold crossing
     * is used up without a scan.
     */
    public static boolean isScanPending() {
        return !pendingChunks.isEmpty();
    }

    // ── Public API ───────────────────────────────────────────────────────────

    public static void processDrought(class_3218 world, double co2,
                                      Set<class_1923> loadedChunks, ClimateData data) {
        // The drought threshold rises linearly with no upper bound: with a step of 50 and index 2,
        // the next pass waits for co2 of at least 150.
        int idx = data.getDroughtThresholdIndex();
        double nextThreshold = CO2Config.DROUGHT_CO2_PER_CHECK * (idx + 1);
        if (co2 < nextThreshold) return;
        // While another scan is pending, queueScan would drop this pass, so the threshold waits
        // for a later check and the index stays.
        if (isScanPending()) return;

        // Advances by one per pass, so a jump in co2 across several steps yields one pass now and
        // the rest on later checks, one per check once each scan finishes.
        data.advanceDroughtThresholdIndex(1);
        // Config percentages become per-block probabilities: a setting of 2.5 becomes 0.025.
        double leafFraction = CO2Config.DROUGHT_LEAF_DIE_PERCENT / 100.0;
        double grassFraction = CO2Config.DROUGHT_GRASS_DRY_PERCENT / 100.0;
        // Ice and coral fractions are zero, so this scan skips those branches and uses the
        // sea-level Y band.
        queueScan(world, loadedChunks, leafFraction, grassFraction, 0, 0,
                String.format("drought (leaf=%.1f%% grass=%.1f%%)", leafFraction*100, grassFraction*100));
    }

    public static void processIceMelt(class_3218 world, double co2,
                                      Set<class_1923> loadedChunks, ClimateData data) {
        int idx = data.getIceThresholdIndex();
        // Ice thresholds form a finite table; once the index reaches its length, ice passes stop
        // for good.
        if (idx >= CO2Config.ICE_MELT_THRESHOLDS.length) return;
        if (co2 < CO2Config.ICE_MELT_THRESHOLDS[idx].co2()) return;
        if (isScanPending()) return;

        // Read before the index advances, so the pass uses the percent of the threshold just
        // crossed.
        double iceFraction = CO2Config.ICE_MELT_THRESHOLDS[idx].percent() / 100.0;
        data.advanceIceThresholdIndex(1);
        queueScan(world, loadedChunks, 0, 0, iceFraction, 0,
                String.format("ice melt (ice=%.1f%%)", iceFraction*100));
    }

    public static void processCoralBleach(class_3218 world, double co2,
                                          Set<class_1923> loadedChunks, ClimateData data) {
        int idx = data.getCoralThresholdIndex();
        // Same steps as processIceMelt against the coral table; the entry at idx supplies both the
        // co2 trigger and the bleach percent.
        if (idx >= CO2Config.CORAL_BLEACH_THRESHOLDS.length) return;
        if (co2 < CO2Config.CORAL_BLEACH_THRESHOLDS[idx].co2()) return;
        if (isScanPending()) return;

        double coralFraction = CO2Config.CORAL_BLEACH_THRESHOLDS[idx].percent() / 100.0;
        data.advanceCoralThresholdIndex(1);
        queueScan(world, loadedChunks, 0, 0, 0, coralFraction,
                String.format("coral bleach (coral=%.1f%%)", coralFraction*100));
    }

    /**
     * Copies every loaded chunk position into the queue and replaces the fractions and totals. A
     * call made while a scan runs only logs and returns, leaving the first scan's settings intact.
     * An empty loadedChunks set leaves the queue empty, so tickScan does nothing and never logs
     * totals for that pass.
     */
    private static void queueScan(class_3218 world, Set<class_1923> loadedChunks,
                                   double leaf, double grass, double ice, double coral, String label) {
        if (!pendingChunks.isEmpty()) {
            ClimateChangeMod.LOGGER.warn("[ClimateChange] Drought scan already in progress, skipping: {}", label);
            return;
        }
        // Elements are copied into the deque, so later changes to the caller's set do not alter
        // this scan's chunk list.
        for (class_1923 cp : loadedChunks) pendingChunks.addLast(cp);
        pendingWorld  = world;
        pendingLeaf   = leaf;
        pendingGrass  = grass;
        pendingIce    = ice;
        pendingCoral  = coral;
        totalLeaves   = 0;
        totalGrass    = 0;
        totalVeg      = 0;
        totalIce      = 0;
        totalCoral    = 0;
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold crossed — {} scan started: {} chunks",
                label, pendingChunks.size());
    }

    // ── Chunk scan tick ───────────────────────────────────────────────────────

    public static void tickScan() {
        // Called repeatedly; each call takes at most SCAN_CHUNKS_PER_TICK positions, so 100 chunks
        // at 8 per call take 13 calls, the last handling 4.
        if (pendingChunks.isEmpty()) return;

        class_3218 world = pendingWorld;
        // Sea level is read again on every call, so the drought band follows any change made while
        // the scan is spread over several calls.
        int seaLevel = ClimateData.get(world.method_8503()).getCurrentSeaLevel();
        // Full Y range only needed for pure-block scans (ice/coral)
        int bottomY = (pendingLeaf > 0 || pendingGrass > 0) ? seaLevel : world.method_31607();
        // Drought scans stop at seaLevel plus DROUGHT_SCAN_MAX_HEIGHT, capped at method_31607 plus
        // method_31605, so blocks below sea level are never changed by a drought scan. Ice and
        // coral scans run from method_31607 up to that same cap, with the top excluded.
        int topY = (pendingLeaf > 0 || pendingGrass > 0)
                ? Math.min(seaLevel + CO2Config.DROUGHT_SCAN_MAX_HEIGHT, world.method_31607() + world.method_31605())
                : world.method_31607() + world.method_31605();

        int processed = 0;
        while (processed < CO2Config.SCAN_CHUNKS_PER_TICK && !pendingChunks.isEmpty()) {
            class_1923 cp = pendingChunks.pollFirst();
            // Counted before the load check, so positions for which method_8393 returns false
            // still use up this call's budget and are dropped rather than retried.
            processed++;
            if (!world.method_8393(cp.field_9181, cp.field_9180)) continue;
            class_2791 chunk = world.method_8497(cp.field_9181, cp.field_9180);
            int baseX = cp.method_8326();
            int baseZ = cp.method_8328();

            // Visits every column of the 16 by 16 chunk at each Y in the half-open range from
            // bottomY to topY, turning chunk-relative X and Z into world coordinates.
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    for (int y = bottomY; y < topY; y++) {
                        class_2338 pos = new class_2338(baseX + x, y, baseZ + z);
                        class_2680 state = chunk.method_8320(pos);
                        class_2248 block = state.method_26204();

                        // The if-else order decides a block's fate: only the first enabled branch
                        // that matches can change it, and that branch rolls RANDOM once, so with a
                        // fraction of 0.1 and 300 matching blocks about 30 are queued.
                        if (pendingLeaf > 0 && LEAF_BLOCKS.contains(block)) {
                            if (RANDOM.nextDouble() < pendingLeaf) {
                                BlockUpdateQueue.add(pos, class_2246.field_10124.method_9564()); totalLeaves++;
                            }
                        } else if (pendingGrass > 0 && block == class_2246.field_10219) {
                            if (RANDOM.nextDouble() < pendingGrass) {
                                BlockUpdateQueue.add(pos, chooseDryBlock()); totalGrass++;
                            }
                        } else if (pendingGrass > 0 && VEGETATION_BLOCKS.contains(block)) {
                            if (RANDOM.nextDouble() < pendingGrass) {
                                BlockUpdateQueue.add(pos, class_2246.field_10428.method_9564()); totalVeg++;
                            }
                        } else if (pendingIce > 0 && ICE_SNOW_BLOCKS.contains(block)) {
                            if (RANDOM.nextDouble() < pendingIce) {
                                BlockUpdateQueue.add(pos, class_2246.field_10124.method_9564()); totalIce++;
                            }
                        } else if (pendingCoral > 0 && CORAL_TO_DEAD.containsKey(block)) {
                            if (RANDOM.nextDouble() < pendingCoral) {
                                BlockUpdateQueue.add(pos, CORAL_TO_DEAD.get(block).method_9564()); totalCoral++;
                            }
                        }
                    }
        }

        // On completion only the totals are logged. The check that queued the scan has already
        // advanced the chunks it covers, so a chunk loaded during the scan catches up after it.
        if (pendingChunks.isEmpty()) {
            ClimateChangeMod.LOGGER.info(
                    "[ClimateChange] Scan complete — {} leaves lost, {} grass dried, {} vegetation died, {} ice/snow melted, {} coral bleached",
                    totalLeaves, totalGrass, totalVeg, totalIce, totalCoral);
        }
    }

    /**
     * Walks the cumulative weights: a roll of 0.03 is below 0.05 and returns index 0, while a roll
     * of 0.40 leaves the loop and returns the last entry.
     */
    private static class_2680 chooseDryBlock() {
        double roll = RANDOM.nextDouble();
        double cum = 0;
        for (int i = 0; i < DRY_WEIGHTS.length - 1; i++) {
            cum += DRY_WEIGHTS[i];
            if (roll < cum) return DRY_BLOCKS[i];
        }
        return DRY_BLOCKS[DRY_BLOCKS.length - 1];
    }

    // ── Per-chunk passes ─────────────────────────────────────────────────────

    /**
     * Applies a drought pass to a single chunk (leaves + grass + vegetation).
     * Probabilistic — uses the given fractions directly.
     */
    public static void applyDroughtPassToChunk(class_3218 world, class_2818 chunk,
                                                 double leafFrac, double grassFrac) {
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();
        // Same Y band as a drought scan in tickScan, with sea level read at call time; nothing
        // here touches the scan totals or pending state.
        int seaLevel = ClimateData.get(world.method_8503()).getCurrentSeaLevel();
        int bottomY = seaLevel;
        int topY = Math.min(seaLevel + CO2Config.DROUGHT_SCAN_MAX_HEIGHT,
                world.method_31607() + world.method_31605());

        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = bottomY; y < topY; y++) {
                    class_2338 pos = new class_2338(baseX + x, y, baseZ + z);
                    class_2680 state = chunk.method_8320(pos);
                    class_2248 block = state.method_26204();

                    // Same branch order and replacements as tickScan's drought branches, so a
                    // block is handled the same way through either path.
                    if (leafFrac > 0 && LEAF_BLOCKS.contains(block)) {
                        if (RANDOM.nextDouble() < leafFrac)
                            BlockUpdateQueue.add(pos, class_2246.field_10124.method_9564());
                    } else if (grassFrac > 0 && block == class_2246.field_10219) {
                        if (RANDOM.nextDouble() < grassFrac)
                            BlockUpdateQueue.add(pos, chooseDryBlock());
                    } else if (grassFrac > 0 && VEGETATION_BLOCKS.contains(block)) {
                        if (RANDOM.nextDouble() < grassFrac)
                            BlockUpdateQueue.add(pos, class_2246.field_10428.method_9564());
                    }
                }
    }

    /**
     * Applies an ice/snow melt pass to a single chunk.
     */
    public static void applyIcePassToChunk(class_3218 world, class_2818 chunk, double iceFrac) {
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();
        // Covers the full height, as ice scans in tickScan do; because nextDouble returns values
        // from 0 up to but not including 1, an iceFrac of 0 replaces nothing and 1 replaces every
        // match.
        int bottomY = world.method_31607();
        int topY = world.method_31607() + world.method_31605();

        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = bottomY; y < topY; y++) {
                    class_2338 pos = new class_2338(baseX + x, y, baseZ + z);
                    class_2248 block = chunk.method_8320(pos).method_26204();
                    if (ICE_SNOW_BLOCKS.contains(block))
                        if (RANDOM.nextDouble() < iceFrac)
                            BlockUpdateQueue.add(pos, class_2246.field_10124.method_9564());
                }
    }

    /**
     * Applies a coral bleaching pass to a single chunk.
     */
    public static void applyCoralPassToChunk(class_3218 world, class_2818 chunk, double coralFrac) {
        int baseX = chunk.method_12004().method_8326();
        int baseZ = chunk.method_12004().method_8328();
        int bottomY = world.method_31607();
        int topY = world.method_31607() + world.method_31605();

        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = bottomY; y < topY; y++) {
                    class_2338 pos = new class_2338(baseX + x, y, baseZ + z);
                    class_2248 block = chunk.method_8320(pos).method_26204();
                    // Each CORAL_TO_DEAD key found in the chunk is swapped for the default state
                    // of its mapped block with probability coralFrac.
                    if (CORAL_TO_DEAD.containsKey(block))
                        if (RANDOM.nextDouble() < coralFrac)
                            BlockUpdateQueue.add(pos, CORAL_TO_DEAD.get(block).method_9564());
                }
    }

    /**
     * Drops any pending scan and zeroes its totals without logging; ClimateData's threshold
     * indices are untouched, so a threshold already advanced for a dropped scan is not replayed.
     */
    public static void reset() {
        pendingChunks.clear();
        pendingWorld = null;
        pendingLeaf = pendingGrass = pendingIce = pendingCoral = 0;
        totalLeaves = totalGrass = totalVeg = totalIce = totalCoral = 0;
    }
}
