/*
 * Adds HOE_USE_EMISSIONS once the hoe's block-use method returns, but only when its result passes
 * method_23665 and the context carries a player.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1794;
import net.minecraft.class_1838;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for the hoe's useOnBlock() to detect when a player successfully tills a block.
 */
@Mixin(class_1794.class)
public class HoeUseMixin {

    @Inject(method = "method_7884", at = @At("RETURN"))
    private void onUseOnBlock(class_1838 context, CallbackInfoReturnable<class_1269> callbackInfo) {
        class_1937 world = context.method_8045();
        // Nothing is recorded when method_8608 is true, so only the other side counts the use.
        if (world.method_8608()) return;

        class_1269 result = callbackInfo.getReturnValue();
        if (!result.method_23665()) return;

        class_1657 player = context.method_8036();
        // A context without a player records nothing, even when the result passed.
        if (player == null) return;

        PlayerEmissionTracker.addEmissions(context.method_8045(), CO2Config.HOE_USE_EMISSIONS);
    }
}
