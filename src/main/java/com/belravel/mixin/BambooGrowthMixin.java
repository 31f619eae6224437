/*
 * Credits CO2 absorption when class_2211 grows, either by a random tick (method_9514) or by
 * method_9652. Each path injects at HEAD to record the state before growth and at TAIL to measure
 * what changed. emitAbsorption then multiplies the block's config index 0 value by the number of
 * new blocks. The HEAD/TAIL pairs rely on fields on the mixed-in block object, so TAIL reads what
 * HEAD wrote in the same call.
 */
package com.belravel.mixin;

import com.belravel.ClimateChangeMod;
import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1937;
import net.minecraft.class_2211;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2211.class)
public class BambooGrowthMixin {

    /**
     * Set at HEAD and read at TAIL of the same method. A TAIL that ran without its HEAD would use
     * stale values.
     */
    @Unique private boolean belravel$aboveWasAir = false;
    @Unique private int belravel$heightBefore = 0;

    @Inject(method = "method_9514", at = @At("HEAD"))
    private void onRandomTickHead(
            class_2680 state, class_3218 world, class_2338 pos,
            class_5819 random, CallbackInfo ci) {
        // Records whether the space directly above was empty before the tick ran.
        belravel$aboveWasAir = world.method_8320(pos.method_10084()).method_26215();
    }

    @Inject(method = "method_9514", at = @At("TAIL"))
    private void onRandomTickTail(
            class_2680 state, class_3218 world, class_2338 pos,
            class_5819 random, CallbackInfo ci) {
        // Growth by a random tick counts only when the space above changed from empty to
        // class_2211, and it always credits exactly one block.
        if (!belravel$aboveWasAir) return;
        if (!(world.method_8320(pos.method_10084()).method_26204() instanceof class_2211)) return;
        emitAbsorption(world, state, 1);
    }

    @Inject(method = "method_9652", at = @At("HEAD"))
    private void onGrowHead(
            class_3218 world,
            class_5819 random,
            class_2338 pos,
            class_2680 state,
            CallbackInfo ci) {
        // Height is counted upward from pos, so only blocks at or above pos are measured.
        belravel$heightBefore = stalkHeight(world, pos, state);
    }

    @Inject(method = "method_9652", at = @At("TAIL"))
    private void onGrowTail(
            class_3218 world,
            class_5819 random,
            class_2338 pos,
            class_2680 state,
            CallbackInfo ci) {
        int heightAfter = stalkHeight(world, pos, state);
        // If the stalk was 2 high before and 4 high after, two blocks are credited. A result of
        // zero or less credits nothing.
        int added = heightAfter - belravel$heightBefore;
        if (added > 0) {
            emitAbsorption(world, state, added);
        }
    }

    @Unique
    private static int stalkHeight(class_1937 world, class_2338 base, class_2680 stemType) {
        int count = 0;
        class_2338 cursor = base;
        while (world.method_8320(cursor).method_26204() == stemType.method_26204()) {
            count++;
            cursor = cursor.method_10084();
        }
        return count;
    }

    @Unique
    private static void emitAbsorption(class_1937 world, class_2680 state, int blocks) {
        // With an index 0 value of -0.5 and 2 blocks, -1.0 is added. A missing entry, or a value
        // that is not negative, emits nothing.
        double[] values = CO2Config.CARBON_BLOCK_VALUES.get(state.method_26204());
        if (values == null) return;
        double absorption = values[0] * blocks;
        if (absorption < 0) {
            if (PlayerEmissionTracker.verboseLogging)
                ClimateChangeMod.LOGGER.info("[ClimateChange] Bamboo grew {} block(s) absorption={}", blocks, absorption);
            PlayerEmissionTracker.addEmissions(world, absorption);
        }
    }
}
