/*
 * Funnels every CO2 change from the event handlers and mixins into ClimateData for the world's
 * server, and ignores worlds that are not class_3218. When verboseLogging is on, each call logs
 * the signed amount with two decimals, plus the simple class name, method and line of the caller.
 * The two overloads differ only in the extra source label shown in the log.
 */
package com.belravel.events;

import com.belravel.ClimateChangeMod;
import com.belravel.data.ClimateData;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class PlayerEmissionTracker {

    /**
     * A public mutable switch. It gates both the stack capture and the log call, so caller is
     * never null when it is used.
     */
    public static boolean verboseLogging = false;

    public static void addEmissions(class_1937 world, double amount) {
        if (world instanceof class_3218 serverWorld) {
            // Stack index 0 is getStackTrace and index 1 is addEmissions itself, so index 2 is the
            // method that called addEmissions.
            StackTraceElement caller = verboseLogging
                    ? Thread.currentThread().getStackTrace()[2] : null;
            if (verboseLogging) ClimateChangeMod.LOGGER.info(
                    "[ClimateChange] addEmissions {}{} from {}.{}:{}",
                    amount >= 0 ? "+" : "",
                    String.format("%.2f", amount),
                    caller.getClassName().replaceAll(".*\\.", ""),  // class name only
                    caller.getMethodName(),
                    caller.getLineNumber()
            );
            MinecraftServer server = serverWorld.method_8503();
            // A negative amount lowers the stored CO2, and ClimateData.addCO2 keeps the level from
            // going below zero.
            ClimateData.get(server).addCO2(amount);
        }
    }

    /**
     * The source string appears only in the verbose log. The CO2 change is the same as in the
     * two-argument overload.
     */
    public static void addEmissions(class_1937 world, double amount, String source) {
        if (world instanceof class_3218 serverWorld) {
            StackTraceElement caller = verboseLogging
                    ? Thread.currentThread().getStackTrace()[2] : null;
            if (verboseLogging) ClimateChangeMod.LOGGER.info(
                    "[ClimateChange] addEmissions {}{} [{}] from {}.{}:{}",
                    amount >= 0 ? "+" : "",
                    String.format("%.2f", amount),
                    source,
                    caller.getClassName().replaceAll(".*\\.", ""),
                    caller.getMethodName(),
                    caller.getLineNumber()
            );
            MinecraftServer server = serverWorld.method_8503();
            ClimateData.get(server).addCO2(amount);
        }
    }
}
