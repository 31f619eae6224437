package com.belravel.mixin;

import com.belravel.data.ClimateData;
import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the fire block's onBlockAdded() to track fire ignition.
 */
@Mixin(class_2358.class)
public class FireBlockMixin {

    /**
     * Runs at HEAD, so oldState is still the state being replaced.
     */
    @Inject(method = "method_9615", at = @At("HEAD"))
    private void onFireCreated(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean moved, CallbackInfo ci) {
        if (world.method_8608()) return;

        // Fire replacing fire is not a new ignition
        boolean samePosReplacement = (oldState.method_26204() instanceof class_2358);
        if (samePosReplacement) return;

        // Fires below the base sea level record nothing.
        if (pos.method_10264() < ClimateData.BASE_SEA_LEVEL) return;

        // Records one fixed amount per ignition.
        PlayerEmissionTracker.addEmissions(world, CO2Config.FIRE_BLOCK_EMISSIONS);
    }
}
