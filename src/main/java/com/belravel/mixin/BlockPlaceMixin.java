/*
 * Adds the configured placement emission after class_1747's method_7712 returns, for the block
 * that item places. Blocks without a config entry use the default placement emission.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class BlockPlaceMixin {

    /**
     * Injected at RETURN, so the return value of the placement attempt is available to check.
     */
    @Inject(method = "method_7712", at = @At("RETURN"))
    private void onBlockPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        if (context.method_8045().method_8608()) return;
        if (context.method_8036() == null) return;
        // Only results that pass method_23665 are recorded, and a missing method_8036() adds nothing.
        if (!cir.getReturnValue().method_23665()) return;

        class_2248 block = ((class_1747)(Object)this).method_7711();
        double[] values = CO2Config.CARBON_BLOCK_VALUES.get(block);
        // Index 0 of the entry is the placement value, the same slot that growth mixins treat as
        // absorption when it is negative.
        double emission = (values != null) ? values[0] : CO2Config.DEFAULT_PLACE_EMISSIONS;
        PlayerEmissionTracker.addEmissions(context.method_8045(), emission);
    }
}
