/*
 * Adds the /climate command tree: an operator-only setter for the stored CO₂ total, a HUD toggle
 * keyed by the caller's UUID, a global logging toggle, and read-only reports for the sea level,
 * drought, ice melt, coral, wildfire and apocalypse tracks. Each handler reads the server's
 * ClimateData and the static CO2Config values when it runs, so reports show the current state.
 * Only setco2 writes climate data, and it then pushes a HUD sync. Ice and coral share
 * formatThresholdTable, which renders a track's entry array against its count of entries already
 * hit.
 */
package com.belravel.commands;

import com.belravel.data.ClimateData;
import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;
import com.belravel.simulation.CO2Simulator;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Registers all /climate subcommands.
 */
public class ClimateCommands {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            // /climate setco2 <amount> (permission level 2, as the game's own cheat commands)
            dispatcher.register(class_2170.method_9247("climate")
                .then(class_2170.method_9247("setco2").requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0))
                    .executes(ctx -> {
                        double amount = DoubleArgumentType.getDouble(ctx, "amount");
                        class_2168 src = ctx.getSource();
                        ClimateData data = ClimateData.get(src.method_9211());
                        // The target total is reached by adding the difference to the current
                        // level: with 1500 stored and an amount of 1000, -500 is passed to addCO2.
                        // The feedback reads the level back afterwards, so it shows what addCO2
                        // actually kept.
                        data.addCO2(amount - data.getCO2Level());
                        // Sends the new total to clients straight away so HUDs reflect the change.
                        CO2Simulator.sendHudSync(src.method_9211());
                        // Only this feedback passes true, which also broadcasts it to other
                        // operators; the other subcommands reply to the caller alone.
                        src.method_9226(
                            () -> class_2561.method_43470("§7[Climate] Total CO₂ set to §e" +
                                String.format("%.1f", data.getCO2Level())),
                            true);
                        return 1;
                    }))));

            // /climate hud
            dispatcher.register(class_2170.method_9247("climate")
                .then(class_2170.method_9247("hud")
                    .executes(ctx -> {
                        // hud and log have no permission requirement, so any source can run them;
                        // the HUD state comes back from toggleHud for this caller's UUID.
                        UUID uuid = ctx.getSource().method_9207().method_5667();
                        boolean on = CO2Simulator.toggleHud(uuid);
                        ctx.getSource().method_9226(
                            () -> class_2561.method_43470("§7[Climate] CO₂ HUD: " + (on ? "§aON" : "§cOFF")),
                            false);
                        return 1;
                    })));

            // /climate log
            dispatcher.register(class_2170.method_9247("climate")
                .then(class_2170.method_9247("log")
                    .executes(ctx -> {
                        // The flag is a static field, so flipping it changes logging for the whole
                        // server, not just for the caller.
                        PlayerEmissionTracker.verboseLogging = !PlayerEmissionTracker.verboseLogging;
                        boolean on = PlayerEmissionTracker.verboseLogging;
                        ctx.getSource().method_9226(
                            () -> class_2561.method_43470("§7[Climate] Verbose emission logging: " + (on ? "§aON" : "§cOFF")),
                            false);
                        return 1;
                    })));

            // /climate threshold <track> — inspect any threshold track
            dispatcher.register(class_2170.method_9247("climate")
                .then(class_2170.method_9247("threshold")

                    // Sea Level track
                    .then(class_2170.method_9247("sealevel")
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            ClimateData data = ClimateData.get(src.method_9211());
                            double co2    = data.getCO2Level();
                            int    steps  = data.getSeaLevelOffset();
                            // Rises are evenly spaced, so the next one sits at the threshold times
                            // (rises so far + 1): with a threshold of 1000 and 2 rises, the next
                            // is at 3000.
                            double next   = CO2Config.SEA_LEVEL_RISE_THRESHOLD * (steps + 1);
                            src.method_9226(
                                () -> class_2561.method_43470(
                                    "§b§lSea Level§r\n"
                                    + "§7Current sea level: §b" + data.getCurrentSeaLevel() + "m§7 (+" + steps + " rises)\n"
                                    + "§7Next rise at: §e" + String.format("%.0f", next) + " CO₂§7 (current: §e"
                                    + String.format("%.1f", co2) + "§7)"),
                                false);
                            return 1;
                        }))

                    // Drought track
                    .then(class_2170.method_9247("drought")
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            ClimateData data = ClimateData.get(src.method_9211());
                            double co2   = data.getCO2Level();
                            int    idx   = data.getDroughtThresholdIndex();
                            double per   = CO2Config.DROUGHT_CO2_PER_CHECK; // fires every N CO₂
                            // Drought checks are also evenly spaced, and the number already fired
                            // gives the next level: 500 per check with 3 fired puts the next at
                            // 2000.
                            double next  = per * (idx + 1);
                            double lPct  = CO2Config.DROUGHT_LEAF_DIE_PERCENT;
                            double gPct  = CO2Config.DROUGHT_GRASS_DRY_PERCENT;
                            // Progress is measured from zero, not from the previous check, so 1500
                            // CO₂ against a next level of 2000 reads 75.0%. When CO₂ already meets
                            // the next level, the fired count has not advanced yet, so the
                            // exceeded notice is shown instead.
                            src.method_9226(
                                () -> class_2561.method_43470(
                                    "§e§lDrought§r\n"
                                    + "§7Checks fired: §e" + idx + "\n"
                                    + "§7Each check removes: §eleaves " + String.format("%.1f", lPct) + "%§7, §egrass " + String.format("%.1f", gPct) + "%\n"
                                    + "§7Fires every: §e" + String.format("%.0f", per) + " CO₂\n"
                                    + "§7Next check at: §e" + String.format("%.0f", next) + " CO₂\n"
                                    + "§7Current CO₂: §e" + String.format("%.1f", co2) + "\n"
                                    + (co2 >= next ? "§c→ Threshold already exceeded, die off next drought check" :
                                       "§7Progress to next: §e" + String.format("%.1f", (co2 / next) * 100) + "%")),
                                false);
                            return 1;
                        }))

                    // Ice Melt track
                    .then(class_2170.method_9247("ice")
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            ClimateData data = ClimateData.get(src.method_9211());
                            double co2 = data.getCO2Level();
                            // The stored index counts entries already triggered;
                            // formatThresholdTable uses it to mark rows as hit or next.
                            int    idx = data.getIceThresholdIndex();
                            src.method_9226(
                                () -> class_2561.method_43470(
                                    "§b§lIce Melt§r\n" + formatThresholdTable(co2, CO2Config.ICE_MELT_THRESHOLDS, idx)),
                                false);
                            return 1;
                        }))

                    // Coral track
                    .then(class_2170.method_9247("coral")
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            ClimateData data = ClimateData.get(src.method_9211());
                            double co2 = data.getCO2Level();
                            int    idx = data.getCoralThresholdIndex();
                            src.method_9226(
                                () -> class_2561.method_43470(
                                    "§d§lCoral Bleaching§r\n" + formatThresholdTable(co2, CO2Config.CORAL_BLEACH_THRESHOLDS, idx)),
                                false);
                            return 1;
                        }))

                    // Wildfire — no fixed thresholds, show probability info
                    .then(class_2170.method_9247("wildfire")
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            double co2   = ClimateData.get(src.method_9211()).getCO2Level();
                            double per   = CO2Config.WILDFIRE_CO2_PER_CHECK;
                            // Wildfire has no index: the chance grows linearly with CO₂. With 3000
                            // CO₂, 1000 per check and 0.5 per threshold, units is 3.00 and the
                            // line shows 1.500. The product is printed as-is with a percent sign,
                            // not multiplied by 100.
                            double units = co2 / per;
                            double prob  = units * CO2Config.WILDFIRE_CHANCE_PER_THRESHOLD;
                            src.method_9226(
                                () -> class_2561.method_43470(
                                    "§6§lWildfire§r\n"
                                    + "§7CO₂: §e" + String.format("%.1f", co2) + "\n"
                                    + "§7Thresholds reached: §e" + String.format("%.2f", units) + "\n"
                                    + "§7Ignition chance per noon check: §e" + String.format("%.3f", prob) + "%"),
                                false);
                            return 1;
                        }))

                    // Apocalypse
                    .then(class_2170.method_9247("apocalypse")
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            double threshold = CO2Config.APOCALYPSE_CO2_THRESHOLD;
                            // A negative threshold marks the track as disabled, and this is
                            // reported before any climate data is looked up.
                            if (threshold < 0) {
                                src.method_9226(
                                    () -> class_2561.method_43470("§4§lApocalypse§r\n§7Status: §8Disabled"),
                                    false);
                                return 1;
                            }
                            ClimateData data = ClimateData.get(src.method_9211());
                            double co2 = data.getCO2Level();
                            // Progress is the plain ratio to the threshold, so 2500 of 10000 reads
                            // 25.0%. At or above the threshold the line reads TRIGGERED instead.
                            src.method_9226(
                                () -> class_2561.method_43470(
                                    "§4§lApocalypse§r\n"
                                    + "§7Threshold: §c" + String.format("%.0f", threshold) + " CO₂\n"
                                    + "§7Current CO₂: §e" + String.format("%.1f", co2) + "\n"
                                    + (co2 >= threshold
                                        ? "§c§lTRIGGERED"
                                        : "§7Progress: §e" + String.format("%.1f", (co2 / threshold) * 100) + "%")),
                                false);
                            return 1;
                        }))
                )
            );
        });
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Builds a short summary table for any threshold track:
     *   ✓ Hit  CO₂: 1000  effect: 20%
     *   → Next  CO₂: 5000  effect: 25%
     *   ○       CO₂: 10000 effect: 30%
     */
    private static String formatThresholdTable(double co2, CO2Config.ThresholdEntry[] thresholds, int idx) {
        // Rows before idx are tagged as hit. The row at idx is the next one: a yellow arrow if CO₂
        // already reaches its level but the index has not caught up, a grey circle otherwise.
        // Later rows get a blank tag of the same width. With entries 1000, 5000 and 10000, idx 1
        // and CO₂ 6000, the rows read hit, arrow, blank. If idx is at or past the array length,
        // every row shows as hit.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < thresholds.length; i++) {
            String tag;
            if (i < idx)         tag = "§a✓ Hit  ";
            else if (i == idx)   tag = co2 >= thresholds[i].co2() ? "§e→ Next " : "§7○ Next ";
            else                 tag = "§7○      ";

            // %-8.0f rounds the CO₂ level to a whole number and pads it, left-aligned, to eight
            // characters ahead of the effect text. The effect percent is also rounded to a whole
            // number.
            sb.append(tag)
              .append("§7CO₂: §e").append(String.format("%-8.0f", thresholds[i].co2()))
              .append("§7effect: §e").append(String.format("%.0f", thresholds[i].percent())).append("%\n");
        }
        // The footer repeats the current CO₂ and shows idx out of the entry count, for example
        // 1/3.
        sb.append("§7Current CO₂: §e").append(String.format("%.1f", co2))
          .append("§7, thresholds hit: §e").append(idx).append("§7/").append(thresholds.length);
        return sb.toString();
    }
}
