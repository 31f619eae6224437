/*
 * Estimates grass spread by counting class_2246.field_10566 blocks around a ticking block before
 * and after its random tick, and records GRASS_SPREAD_ABSORPTION as negative emissions when that
 * count falls. Only states whose block is a class_2372 are measured, and both hooks apply the same
 * check, so TAIL compares against a count taken in the same tick.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2372;
import net.minecraft.class_2500;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the spreadable block's randomTick() to detect when grass spreads to dirt,
 * which is counted as CO₂ absorption.
 * Uses before/after counting approach: count nearby dirt before the tick,
 * count after, and assume missing dirt = converted to grass.
 */
@Mixin(class_2500.class)
public class GrassSpreadMixin {

    /**
     * Set by the HEAD hook and read by the TAIL hook; a tick on a block of another type leaves it
     * unchanged.
     */
    @Unique
    private int belravel$nearbyDirtBefore = 0;

    @Inject(method = "method_9514", at = @At("HEAD"))
    private void onHead(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        if (!(state.method_26204() instanceof class_2372)) return;
        belravel$nearbyDirtBefore = countNearbyDirt(world, pos);
    }

    @Inject(method = "method_9514", at = @At("TAIL"))
    private void onTail(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        if (!(state.method_26204() instanceof class_2372)) return;

        int nearbyDirtAfter = countNearbyDirt(world, pos);
        // Any drop records exactly one absorption, whatever its size: 4 before and 2 after still
        // adds -GRASS_SPREAD_ABSORPTION once.
        if (nearbyDirtAfter < belravel$nearbyDirtBefore) {
            PlayerEmissionTracker.addEmissions(world, -CO2Config.GRASS_SPREAD_ABSORPTION);
        }
    }

    @Unique
    private static int countNearbyDirt(class_3218 world, class_2338 pos) {
        int count = 0;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // y runs from -3 to 2, which is six layers, so the search covers 3 × 3 × 6 = 54
                // positions, including pos itself.
                for (int y = -3; y <= 2; y++) {
                    if (world.method_8320(pos.method_10069(x, y, z)).method_27852(class_2246.field_10566)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
