/*
 * Runs the climate simulation from the server's end-of-tick callback, keeping all state in static
 * fields shared by every method here. Each tick it counts the call, does one-time setup on the
 * first call, detects a sleep skip and may rewind world time, clears the per-day flags when the
 * day changes, and runs each threshold check once inside its 20-tick slot. It then steps the chunk
 * tracker, the pending scans and the block queue, and on fixed tick periods pushes the HUD payload
 * and removes item entities. Most checks record a ClimateData index, delegate to an engine, and
 * only if the index rose advance loaded chunks and broadcast a message. reset() clears this state
 * between worlds, while registerEvents() guards against registering twice.
 */
package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;
import com.belravel.network.ClimateDataPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.server.MinecraftServer;

public class CO2Simulator {

    // HUD sync and item clearing run on the server tick counter, independent
    // of the day-boundary threshold timing.
    private static final int HUD_SYNC_PERIOD  = 10;   // HUD push: ~0.5 s (10 ticks)
    private static final int ITEM_CLEAR_PERIOD = 100; // Item clear: ~5 s (100 ticks)

    // Each threshold check fires within a 20-tick window at a fixed tick of the game day.
    // Per-day flags ensure each threshold fires at most once per sim-day.
    private static final int TICKS_PER_DAY     = 24000;
    /**
     * Slot ticks are positions within the 24000-tick day, so the trailing fractions are
     * slot/24000. For example, 4800/24000 = 0.20 and 19200/24000 = 0.80.
     */
    private static final int TICK_SEA_LEVEL    = 0;
    private static final int TICK_DROUGHT      = 4800;  // 0.20
    private static final int TICK_WILDFIRE     = 6000;  // 0.25
    private static final int TICK_ICE          = 9600;  // 0.40
    private static final int TICK_CORAL        = 14400; // 0.60
    private static final int TICK_APOCALYPSE   = 19200; // 0.80
    /**
     * A slot matches the half-open range [slot, slot + 20). Drought, for example, can fire on any
     * tickInDay from 4800 to 4819, and its fired flag stops the other 19 ticks from running it
     * again.
     */
    private static final int SLOT_WINDOW       = 20;    // ticks to match per slot

    /**
     * Starting at -1 makes day 0 count as a new day on the first tick, so the flags are cleared
     * before any check. The sleep test also compares against this value to tell that the day
     * counter has advanced.
     */
    private static long lastDayChecked = -1;
    private static boolean firedSeaLevel    = false;
    private static boolean firedDrought     = false;
    private static boolean firedWildfire    = false;
    private static boolean firedIce         = false;
    private static boolean firedCoral       = false;
    private static boolean firedApocalypse  = false;

    /**
     * Counts handler calls, not world time, so the HUD and item-clear cadence is unaffected when a
     * sleep rewind moves world time backwards.
     */
    private static long tickCount = 0;

    // Last observed tick-of-day; used to detect sleep-interrupted overshoots.
    // -1 = unknown (before first tick).
    private static long prevTickInDay = -1;

    // Per-player HUD-hidden flag, keyed by UUID.
    private static final Set<UUID> hudHiddenPlayers = Collections.synchronizedSet(new HashSet<>());

    /** Toggles HUD visibility for the player. Returns true = now visible, false = now hidden. */
    public static boolean toggleHud(UUID playerUuid) {
        // The first toggle for a UUID adds it and returns false (hidden). The next toggle removes
        // it and returns true (visible).
        if (hudHiddenPlayers.contains(playerUuid)) {
            hudHiddenPlayers.remove(playerUuid);
            return true;
        } else {
            hudHiddenPlayers.add(playerUuid);
            return false;
        }
    }

    // Maintained by ServerChunkEvents.
    private static final Set<class_1923> loadedChunkPositions = Collections.synchronizedSet(new HashSet<>());

    public static Set<class_1923> getLoadedChunkPositions() {
        // Returns the same live set object rather than a snapshot, so callers observe later load
        // and unload changes.
        return loadedChunkPositions;
    }

    /** True once the first OW server tick has fired — world is fully loaded. */
    public static boolean isWorldReady() { return worldReady; }

    /**
     * firstTick and worldReady flip together on the first handler call. reset() sets them back, so
     * a new world repeats the first-tick setup.
     */
    private static boolean firstTick = true;
    private static boolean worldReady = false;
    private static boolean registeredEvents = false;

    // Buffer before threshold: server backs out a few ticks then processes normally.
    private static final int WAKE_BUFFER = 40;

    /**
     * The flag is set before either registration is attempted, so a failed registration is logged
     * but not retried on a later call. reset() leaves the flag untouched, so the handlers stay
     * registered across worlds.
     */
    public static void registerEvents() {
        if (registeredEvents) return;
        registeredEvents = true;
        // Register tick handler first, in its own try block, so a failing chunk
        // event registration can't prevent it.
        try {
            ServerTickEvents.END_SERVER_TICK.register(CO2Simulator::onServerTick);
            ClimateChangeMod.LOGGER.info("[ClimateChange] END_SERVER_TICK registered OK");
        } catch (Throwable t) {
            ClimateChangeMod.LOGGER.error("[ClimateChange] END_SERVER_TICK registration FAILED", t);
        }
        try {
            // Each load adds the chunk's position key and each unload removes the same key,
            // keeping loadedChunkPositions equal to the currently loaded set.
            ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> loadedChunkPositions.add(chunk.method_12004()));
            ServerChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> loadedChunkPositions.remove(chunk.method_12004()));
        } catch (Throwable t) {
            ClimateChangeMod.LOGGER.error("[ClimateChange] ServerChunkEvents registration FAILED", t);
        }
    }

    /**
     * The order matters: the sleep rewind can return early before the flags are reset, the
     * threshold checks run before the scans and the queue drain, and the periodic tasks come last.
     */
    private static void onServerTick(MinecraftServer server) {
        tickCount++;

        if (firstTick) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Tick handler alive");
            // Runs before any threshold check on the first tick, so registry-dependent
            // configuration is ready. An apocalypse already recorded in the saved data is restored
            // into ApocalypseEngine.
            CO2Config.resolveRegistries();
            if (ClimateData.get(server).isApocalypseTriggered()) {
                ApocalypseEngine.restoreTriggered();
            }
            firstTick = false;
            worldReady = true;
        }

        // ── Sleep threshold detection ─────────────────────────────────────
        // Sleeping jumps world time to the start of the next day.
        // If a threshold tick is in the skipped range, rewind to just before it
        // so the server naturally catches up and fires it.
        long worldTime   = server.method_30002().method_8532();
        // Example: worldTime 53000 gives currentDay 2 and tickInDay 5000.
        long currentDay  = worldTime / TICKS_PER_DAY;
        long tickInDay   = worldTime % TICKS_PER_DAY;

        // This fires only when the previous tick was mid-day, the day counter moved past the last
        // processed day, and the time now sits in the new day's first 100 ticks. A normal rollover
        // comes from about 23999, which fails the < 23800 test. Example: a previous tick of 13000
        // followed by a jump to 24010 gives day 1 > 0 and tickInDay 10, so it counts as a sleep.
        if (prevTickInDay > 100 && prevTickInDay < 23800
                && currentDay > lastDayChecked
                && tickInDay < 100) {
            // Sleep just ended — check for any threshold we jumped past.
            long wakeTarget = findSleepSkippedThreshold(server, prevTickInDay);
            if (wakeTarget >= 0) {
                // Back out a WAKE_BUFFER of ticks so the server steps forward normally
                // and fires the threshold via the regular slot-window logic.
                server.method_30002().method_29199(lastDayChecked * TICKS_PER_DAY + wakeTarget);
                ClimateChangeMod.LOGGER.info("[ClimateChange] Sleep interrupted — threshold pending at tick {}",
                        wakeTarget);
                // Recording the target keeps the next tick from looking like another sleep. Its
                // tickInDay of about 14361 is on the same day, so currentDay > lastDayChecked is
                // false.
                prevTickInDay = wakeTarget;
                // Skips the flag reset, the checks, the sub-ticks, the queue drain, HUD sync and
                // item clearing for this tick only; tickCount has already advanced.
                return; // skip all threshold checks this tick
            }
        }
        prevTickInDay = tickInDay;

        // The first tick of any new day re-arms all six slots. Days skipped without a rewind leave
        // their earlier slots unfired.
        if (currentDay != lastDayChecked) {
            lastDayChecked = currentDay;
            firedSeaLevel   = false;
            firedDrought    = false;
            firedWildfire   = false;
            firedIce        = false;
            firedCoral      = false;
            firedApocalypse = false;
        }

        // Each flag is set before its check runs, so a check runs at most once per slot window
        // even if it does nothing. TICK_SEA_LEVEL is 0, so for a non-negative tickInDay the sea
        // check matches ticks 0 to 19.
        if (!firedSeaLevel && tickInDay >= TICK_SEA_LEVEL && tickInDay < TICK_SEA_LEVEL + SLOT_WINDOW) {
            firedSeaLevel = true;
            checkSeaLevel(server);
        }
        if (!firedDrought && tickInDay >= TICK_DROUGHT && tickInDay < TICK_DROUGHT + SLOT_WINDOW) {
            firedDrought = true;
            checkDrought(server);
        }
        if (!firedWildfire && tickInDay >= TICK_WILDFIRE && tickInDay < TICK_WILDFIRE + SLOT_WINDOW) {
            firedWildfire = true;
            checkWildfire(server);
        }
        if (!firedIce && tickInDay >= TICK_ICE && tickInDay < TICK_ICE + SLOT_WINDOW) {
            firedIce = true;
            checkIce(server);
        }
        if (!firedCoral && tickInDay >= TICK_CORAL && tickInDay < TICK_CORAL + SLOT_WINDOW) {
            firedCoral = true;
            checkCoral(server);
        }
        if (!firedApocalypse && tickInDay >= TICK_APOCALYPSE && tickInDay < TICK_APOCALYPSE + SLOT_WINDOW) {
            firedApocalypse = true;
            checkApocalypse(server);
        }

        // ── Chunk climate tracker sub-tick ────────────────────────────────────
        ChunkClimateTracker.tick(server.method_30002());

        // ── Spiral scanner sub-ticks ──────────────────────────────────────────
        // Run before block queue drain.
        if (SeaLevelEngine.isScanPending())   SeaLevelEngine.tickScan(server.method_30002());
        // Each engine is stepped at most once per tick, and only while it reports a pending scan.
        if (DroughtEngine.isScanPending())    DroughtEngine.tickScan();
        if (FloodEngine.isScanPending())      FloodEngine.tickScan();
        if (ApocalypseEngine.isScanPending()) ApocalypseEngine.tickScan();

        // Drain block queue.
        if (BlockUpdateQueue.hasPending()) BlockUpdateQueue.drainTick(server.method_30002());
        // Keep rain and thunder running once the apocalypse has begun.
        if (ApocalypseEngine.getThresholdIndex() > 0)
            server.method_30002().method_27910(0, 6000, true, true);

        // Example: the HUD payload goes out at tickCount 10, 20, 30 and so on, and item clearing
        // runs at 100, 200 and so on. Both periods coincide every 100 ticks.
        if (tickCount % HUD_SYNC_PERIOD == 0) {
            sendHudSync(server);
        }
        if (tickCount % ITEM_CLEAR_PERIOD == 0) {
            clearSubmergedItems(server);
        }
    }

    /**
     * The next threshold is only computed for the log line; SeaLevelEngine makes the actual raise
     * decision. Example: a rise threshold of 100 with seaOffset 2 logs 300.
     */
    private static void checkSeaLevel(MinecraftServer server) {
        ClimateData data = ClimateData.get(server);
        class_3218 world = server.method_30002();
        double co2 = data.getCO2Level();
        double seaNextThreshold = CO2Config.SEA_LEVEL_RISE_THRESHOLD * (data.getSeaLevelOffset() + 1);
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold check (sea) — CO2={} seaOffset={} nextThreshold={} tickInDay={}",
                String.format("%.1f", co2), data.getSeaLevelOffset(),
                String.format("%.0f", seaNextThreshold), world.method_8532() % TICKS_PER_DAY);
        // Comparing the offset before and after the engine call means loaded chunks are advanced
        // and a message is broadcast only when the engine actually raised it.
        int seaBefore = data.getSeaLevelOffset();
        SeaLevelEngine.checkAndRaise(world, data);
        if (data.getSeaLevelOffset() > seaBefore) {
            ChunkClimateTracker.advanceSeaForLoadedChunks(loadedChunkPositions, data.getSeaLevelOffset());
            broadcast(server, "§9§l🌊 Sea levels are rising! The ocean is now "
                    + data.getCurrentSeaLevel() + "m above bedrock. §r§7(CO₂: "
                    + String.format("%.0f", co2) + ")");
        }
    }

    /**
     * Example: with DROUGHT_CO2_PER_CHECK at 50 and index 3, the log shows a next threshold of
     * 200. The co2 value passed to the engine is the one read before processing.
     */
    private static void checkDrought(MinecraftServer server) {
        ClimateData data = ClimateData.get(server);
        class_3218 world = server.method_30002();
        double co2 = data.getCO2Level();
        double droughtNext = CO2Config.DROUGHT_CO2_PER_CHECK * (data.getDroughtThresholdIndex() + 1);
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold check (drought) — CO2={} checksIdx={} nextThreshold={} tickInDay={}",
                String.format("%.1f", co2), data.getDroughtThresholdIndex(),
                String.format("%.0f", droughtNext), world.method_8532() % TICKS_PER_DAY);
        int droughtBefore = data.getDroughtThresholdIndex();
        DroughtEngine.processDrought(world, co2, loadedChunkPositions, data);
        // Only an increased drought index advances loaded chunks and triggers the broadcast; an
        // unchanged index stays silent.
        if (data.getDroughtThresholdIndex() > droughtBefore) {
            ChunkClimateTracker.advanceDroughtForLoadedChunks(loadedChunkPositions, data.getDroughtThresholdIndex());
            broadcast(server, "§e§l☀ A drought is sweeping the land! Vegetation is dying. §r§7(CO₂: "
                    + String.format("%.0f", co2) + ")");
        }
    }

    /**
     * The log shows the whole ice threshold table with progress markers from formatThresholds, so
     * it is clear which entry the engine compares against.
     */
    private static void checkIce(MinecraftServer server) {
        ClimateData data = ClimateData.get(server);
        class_3218 world = server.method_30002();
        double co2 = data.getCO2Level();
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold check (ice) — CO2={} iceIdx={}/{} thresholds:{} tickInDay={}",
                String.format("%.1f", co2),
                data.getIceThresholdIndex(), CO2Config.ICE_MELT_THRESHOLDS.length,
                formatThresholds(CO2Config.ICE_MELT_THRESHOLDS, data.getIceThresholdIndex()),
                world.method_8532() % TICKS_PER_DAY);
        int iceBefore = data.getIceThresholdIndex();
        DroughtEngine.processIceMelt(world, co2, loadedChunkPositions, data);
        // Like drought, the tracker advance and the broadcast depend only on the ice index having
        // risen during processIceMelt.
        if (data.getIceThresholdIndex() > iceBefore) {
            ChunkClimateTracker.advanceIceForLoadedChunks(loadedChunkPositions, data.getIceThresholdIndex());
            broadcast(server, "§b§l❄ Polar ice is melting! Snow and ice are disappearing. §r§7(CO₂: "
                    + String.format("%.0f", co2) + ")");
        }
    }

    /**
     * The log lists the whole coral table with markers, and the before/after index comparison
     * gates the tracker advance and the message.
     */
    private static void checkCoral(MinecraftServer server) {
        ClimateData data = ClimateData.get(server);
        class_3218 world = server.method_30002();
        double co2 = data.getCO2Level();
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold check (coral) — CO2={} coralIdx={}/{} thresholds:{} tickInDay={}",
                String.format("%.1f", co2),
                data.getCoralThresholdIndex(), CO2Config.CORAL_BLEACH_THRESHOLDS.length,
                formatThresholds(CO2Config.CORAL_BLEACH_THRESHOLDS, data.getCoralThresholdIndex()),
                world.method_8532() % TICKS_PER_DAY);
        int coralBefore = data.getCoralThresholdIndex();
        DroughtEngine.processCoralBleach(world, co2, loadedChunkPositions, data);
        if (data.getCoralThresholdIndex() > coralBefore) {
            ChunkClimateTracker.advanceCoralForLoadedChunks(loadedChunkPositions, data.getCoralThresholdIndex());
            broadcast(server, "§d§l🪸 The oceans are acidifying! Coral reefs are bleaching. §r§7(CO₂: "
                    + String.format("%.0f", co2) + ")");
        }
    }

    /**
     * This check has no before/after comparison and sends no broadcast here; any outcome is left
     * to WildfireEngine.
     */
    private static void checkWildfire(MinecraftServer server) {
        double co2 = ClimateData.get(server).getCO2Level();
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold check (wildfire/noon) — CO2={}",
                String.format("%.1f", co2));
        WildfireEngine.checkForWildfire(server, loadedChunkPositions);
    }

    private static void checkApocalypse(MinecraftServer server) {
        // A negative configured threshold disables the apocalypse check before ClimateData is even
        // read.
        if (CO2Config.APOCALYPSE_CO2_THRESHOLD < 0) return;
        ClimateData data = ClimateData.get(server);
        class_3218 world = server.method_30002();
        double co2 = data.getCO2Level();
        ClimateChangeMod.LOGGER.info("[ClimateChange] Threshold check (apocalypse) — CO2={} threshold={} tickInDay={}",
                String.format("%.1f", co2),
                String.format("%.0f", CO2Config.APOCALYPSE_CO2_THRESHOLD),
                world.method_8532() % TICKS_PER_DAY);
        // Progress is read from ApocalypseEngine's own index rather than from ClimateData, unlike
        // the other checks.
        int apocalypseBefore = ApocalypseEngine.getThresholdIndex();
        ApocalypseEngine.processApocalypse(world, co2, loadedChunkPositions);
        if (ApocalypseEngine.getThresholdIndex() > apocalypseBefore) {
            ChunkClimateTracker.advanceApocForLoadedChunks(loadedChunkPositions);
            broadcast(server, "§4§l☠ The world is collapsing! Extreme climate breakdown has begun. §r§7(CO₂: "
                    + String.format("%.0f", co2) + ")");
            class_2561 title    = class_2561.method_43470("§4§l☠ THE END IS NIGH! ☠");
            class_2561 subtitle = class_2561.method_43470("§cThe climate has collapsed.");
            // Every online player receives the title and then the subtitle built above, after the
            // chat broadcast.
            for (class_3222 p : server.method_3760().method_14571()) {
                p.field_13987.method_14364(new class_5904(title));
                p.field_13987.method_14364(new class_5903(subtitle));
            }
        }
    }

    /**
     * Entries before currentIdx get ✓, the entry at currentIdx gets →, and later entries get a
     * space. Example: with entries (400, 10) and (500, 25) and currentIdx 1, the result is " [✓
     * 400 CO₂ → 10%] [→ 500 CO₂ → 25%]". With currentIdx equal to the length, every entry is
     * ticked.
     */
    private static String formatThresholds(CO2Config.ThresholdEntry[] entries, int currentIdx) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            String marker = i < currentIdx ? "✓" : (i == currentIdx ? "→" : " ");
            sb.append(String.format(" [%s %.0f CO₂ → %.0f%%]", marker, entries[i].co2(), entries[i].percent()));
        }
        return sb.toString();
    }

    /**
     * One text component is built and sent to every player. The log copy drops each § and the
     * character after it, so "§9§lSea" becomes "Sea".
     */
    private static void broadcast(MinecraftServer server, String message) {
        class_2561 msg = class_2561.method_43470(message);
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(msg, false);
        }
        ClimateChangeMod.LOGGER.info("[ClimateChange] {}", message.replaceAll("§.", ""));
    }

    /**
     * Scans every entity of the world, keeping only class_1542 instances whose position's fluid
     * state matches the class_3486.field_15517 tag.
     */
    private static void clearSubmergedItems(MinecraftServer server) {
        class_3218 world = server.method_30002();
        List<class_1297> toRemove = new ArrayList<>();
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_1542) {
                if (world.method_8316(entity.method_24515()).method_15767(class_3486.field_15517)) {
                    toRemove.add(entity);
                }
            }
        }
        // Removal happens after the scan loop, so the world's entity iteration is not changed
        // while it is being walked. An empty result logs nothing.
        toRemove.forEach(class_1297::method_31472);
        if (!toRemove.isEmpty()) {
            ClimateChangeMod.LOGGER.info("[ClimateChange] Cleared {} submerged item entities", toRemove.size());
        }
    }

    /**
     * One payload carrying the CO2 level and the current sea level is built per call and shared by
     * all recipients. Players in hudHiddenPlayers are skipped.
     */
    public static void sendHudSync(MinecraftServer server) {
        ClimateData data = ClimateData.get(server);
        ClimateDataPayload payload = new ClimateDataPayload(data.getCO2Level(), data.getCurrentSeaLevel());
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!hudHiddenPlayers.contains(player.method_5667())) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /**
     * Returns the earliest threshold tick after prevTick, not yet fired today, whose
     * CO2 condition is met, minus WAKE_BUFFER (clamped to 0), or -1 if none.
     */
    private static long findSleepSkippedThreshold(MinecraftServer server, long prevTick) {
        // A slot qualifies only if it has not fired today, lies after prevTick, and its engine's
        // next CO2 condition already holds. Wildfire needs only co2 > 0, ice and coral need an
        // index still within their table, and the sea-level slot is not searched. Example: with
        // prevTick 13000, only coral and apocalypse can qualify.
        ClimateData data = ClimateData.get(server);
        double co2 = data.getCO2Level();
        long earliest = Long.MAX_VALUE;

        if (!firedDrought && TICK_DROUGHT > prevTick) {
            double next = CO2Config.DROUGHT_CO2_PER_CHECK * (data.getDroughtThresholdIndex() + 1);
            if (co2 >= next) earliest = Math.min(earliest, TICK_DROUGHT);
        }
        if (!firedWildfire && TICK_WILDFIRE > prevTick && co2 > 0)   earliest = Math.min(earliest, TICK_WILDFIRE);
        if (!firedIce && TICK_ICE > prevTick) {
            int idx = data.getIceThresholdIndex();
            if (idx < CO2Config.ICE_MELT_THRESHOLDS.length && co2 >= CO2Config.ICE_MELT_THRESHOLDS[idx].co2())
                earliest = Math.min(earliest, TICK_ICE);
        }
        if (!firedCoral && TICK_CORAL > prevTick) {
            int idx = data.getCoralThresholdIndex();
            if (idx < CO2Config.CORAL_BLEACH_THRESHOLDS.length && co2 >= CO2Config.CORAL_BLEACH_THRESHOLDS[idx].co2())
                earliest = Math.min(earliest, TICK_CORAL);
        }
        // A negative APOCALYPSE_CO2_THRESHOLD disables this, the same as in checkApocalypse, and so
        // does an apocalypse that has already fired.
        if (!firedApocalypse && TICK_APOCALYPSE > prevTick && ApocalypseEngine.getThresholdIndex() == 0
                && CO2Config.APOCALYPSE_CO2_THRESHOLD >= 0 && co2 >= CO2Config.APOCALYPSE_CO2_THRESHOLD)
            earliest = Math.min(earliest, TICK_APOCALYPSE);

        // Long.MAX_VALUE means nothing qualified and maps to -1. Otherwise the target is 40 ticks
        // early; for the searched slots that is at least 4800 - 40 = 4760.
        return earliest == Long.MAX_VALUE ? -1 : Math.max(0, earliest - WAKE_BUFFER);
    }

    // Clears per-world static state so the next world starts from a clean slate.
    public static void reset() {
        // Restoring the sentinel values makes the next world redo the first-tick setup, treat its
        // first day as new, and skip sleep detection until it has seen one tick.
        tickCount = 0;
        prevTickInDay = -1;
        lastDayChecked = -1;
        firedSeaLevel   = false;
        firedDrought    = false;
        firedWildfire   = false;
        firedIce        = false;
        firedCoral      = false;
        firedApocalypse = false;
        firstTick = true;
        worldReady = false;
        loadedChunkPositions.clear();
        hudHiddenPlayers.clear();
        // The engines, queue and tracker are cleared after this class's own state, so no per-world
        // data from any of them carries into the next world.
        SeaLevelEngine.reset();
        BlockUpdateQueue.reset();
        DroughtEngine.reset();
        FloodEngine.reset();
        ChunkClimateTracker.reset();
        ApocalypseEngine.reset();
    }
}
