/*
 * Adds a flat CO2 emission each time class_3962's method_55765 returns a result that passes
 * method_23665 on the server side. The item used does not change the amount.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3962;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3962.class)
public class ComposterMixin {

    /**
     * Injected at RETURN so that only uses whose result passes method_23665 are counted.
     */
    @Inject(method = "method_55765", at = @At("RETURN"))
    private void onUseWithItem(
            class_1799 stack,
            class_2680 state,
            class_1937 world,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_3965 hit,
            CallbackInfoReturnable<class_1269> cir
    ) {
        if (world.method_8608()) return;
        if (!cir.getReturnValue().method_23665()) return;
        PlayerEmissionTracker.addEmissions(world, CO2Config.COMPOSTER_EMISSIONS);
    }
}
