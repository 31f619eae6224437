/*
 * Records CO₂ absorption when a class_2523 block's random tick fills the air above it with the
 * same block. The HEAD hook notes in a per-instance flag whether the position above is air. The
 * TAIL hook reads that flag, so the two hooks must run in that order within one tick.
 */
package com.belravel.mixin;

import com.belravel.ClimateChangeMod;
import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2523;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the block's randomTick() to detect when it grows a new block of
 * the same kind into the air above it, and record the growth's CO₂ absorption.
 */
@Mixin(class_2523.class)
public class StemGrowthMixin {

    /**
     * Rewritten at every HEAD, so a value never carries over into a later tick.
     */
    @Unique
    private boolean belravel$aboveWasAir = false;

    @Inject(method = "method_9514", at = @At("HEAD"))
    private void onRandomTickHead(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        class_2338 above = pos.method_10084();
        belravel$aboveWasAir = world.method_8320(above).method_26215();
    }

    @Inject(method = "method_9514", at = @At("TAIL"))
    private void onRandomTickTail(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        if (!belravel$aboveWasAir) return;

        // Verify the block actually grew upward
        class_2338 above = pos.method_10084();
        // This compares blocks rather than states, so a grown block with different properties
        // still counts as growth.
        if (world.method_8320(above).method_26204() != state.method_26204()) return;

        class_2248 stemBlock = state.method_26204();
        double[] vals = CO2Config.CARBON_BLOCK_VALUES.get(stemBlock);
        if (vals == null) return;

        // Column 0 of the table holds the growth value. Only negative entries, which are
        // absorption, are recorded, and zero or positive values are dropped. For example, -0.5 is
        // added as -0.5.
        double emissions = vals[0];
        if (emissions < 0) {
            if (PlayerEmissionTracker.verboseLogging) {
                ClimateChangeMod.LOGGER.info("[ClimateChange] Stem grew: {} absorption={}", stemBlock, emissions);
            }
            PlayerEmissionTracker.addEmissions(world, emissions);
        }
    }
}
