/*
 * Adds CO2 whenever a player breaks a block in a server world. The emission per block is the
 * block's break value from the config, or the default when the block has no entry. A broken
 * class_2211 block also counts each class_2211 block stacked directly above it. The total goes to
 * PlayerEmissionTracker.
 */
package com.belravel.events;

import com.belravel.simulation.CO2Config;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2211;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class BlockBreakEmissionHandler {

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register(BlockBreakEmissionHandler::onBlockBreak);
    }

    private static void onBlockBreak(
            class_1937 world,
            class_1657 player,
            class_2338 pos,
            class_2680 state,
            class_2586 blockEntity
    ) {
        // Non-server worlds and players for whom method_7325 is true add nothing.
        if (!(world instanceof class_3218)) return;
        if (player.method_7325()) return;

        class_2248 block = state.method_26204();

        // class_2397 blocks are ignored completely, even if the config lists them.
        if (block instanceof class_2397) return;

        // Index 1 of a config entry is the break value. Index 0 is used for placing and growth
        // elsewhere.
        double[] values = CO2Config.CARBON_BLOCK_VALUES.get(block);
        double emissionPerBlock = (values != null) ? values[1] : CO2Config.DEFAULT_BREAK_EMISSIONS;

        // Count the stalk segments stacked above the broken one
        int blockCount = 1;
        // Breaking the lowest block of a column three high gives blockCount 3, so three times the
        // per-block emission is added.
        if (block instanceof class_2211) {
            class_2338 cursor = pos.method_10084();
            while (world.method_8320(cursor).method_26204() instanceof class_2211) {
                blockCount++;
                cursor = cursor.method_10084();
            }
        }

        PlayerEmissionTracker.addEmissions(world, emissionPerBlock * blockCount);
    }
}
