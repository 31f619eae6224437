/*
 * Handles crop growth for class_2302, on both the method_9826 path and the random tick path. Each
 * growth step either fails, with a chance that rises with the CO2 level, or credits a fixed
 * absorption. On failure the crop position is set to the default state of class_2246.field_10428.
 * On the method_9826 path the original method is also cancelled.
 */
package com.belravel.mixin;

import com.belravel.data.ClimateData;
import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import java.util.Random;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2302.class)
public class CropGrowthMixin {

    /**
     * A static java.util.Random shared by all crops, separate from the random source the world
     * passes in.
     */
    private static final Random RANDOM = new Random();

    /**
     * Cancellable at HEAD, so a failed roll stops method_9826 before it changes the crop.
     */
    @Inject(method = "method_9826", at = @At("HEAD"), cancellable = true)
    private void onApplyGrowth(class_1937 world, class_2338 pos, class_2680 state, CallbackInfo ci) {
        if (world.method_8608()) return;
        handleGrowth(world, pos, state, ci);
    }

    @Inject(method = "method_9514", at = @At("TAIL"))
    private void onRandomTickTail(
            class_2680 stateBefore, class_3218 world, class_2338 pos,
            class_5819 random, CallbackInfo ci) {
        // Growth is detected after the fact: the block type must be the same but its state must
        // differ. Replacing or removing the block counts as no growth.
        class_2680 stateAfter = world.method_8320(pos);
        if (stateAfter.method_26204() != stateBefore.method_26204()) return;
        if (stateAfter == stateBefore) return;

        // A null CallbackInfo is passed because the tick has already run. A failure here
        // overwrites the grown crop instead of cancelling anything.
        handleGrowth(world, pos, stateBefore, null);
    }

    @Unique
    private void handleGrowth(class_1937 world, class_2338 pos, class_2680 state, CallbackInfo ci) {
        double failChance = cropFailureChance(world);

        // With a chance of 0.25, about one growth step in four replaces the crop rather than
        // growing it.
        if (failChance > 0 && RANDOM.nextDouble() < failChance) {
            world.method_8501(pos, class_2246.field_10428.method_9564());
            if (ci != null) ci.cancel();
            return;
        }

        // The label is the block's toString and is used only in the verbose log.
        PlayerEmissionTracker.addEmissions(world,
                -CO2Config.CROP_GROWTH_ABSORPTION,
                state.method_26204().toString());
    }

    @Unique
    private static double cropFailureChance(class_1937 world) {
        if (world instanceof class_3218 sw) {
            double co2 = ClimateData.get(sw.method_8503()).getCO2Level();
            if (co2 <= CO2Config.CROP_FAILURE_CO2_START) return 0.0;

            // The chance rises linearly from START to END and then stays at the maximum. For
            // example, with START 100, END 300 and MAX 50, a CO2 level of 200 gives progress 0.5
            // and a chance of 0.5 × 50 / 100 = 0.25.
            double range = CO2Config.CROP_FAILURE_CO2_END - CO2Config.CROP_FAILURE_CO2_START;
            double progress = Math.min(1.0, (co2 - CO2Config.CROP_FAILURE_CO2_START) / range);
            return progress * CO2Config.CROP_FAILURE_MAX_CHANCE / 100.0;
        }
        return 0.0;
    }
}
