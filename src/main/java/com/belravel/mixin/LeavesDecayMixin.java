package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for World.removeBlock() to detect when non-persistent leaves are removed,
 * releasing their stored CO₂.
 */
@Mixin(class_1937.class)
public class LeavesDecayMixin {

    /**
     * Runs at HEAD, so the block is read before it is removed.
     */
    @Inject(method = "method_8650", at = @At("HEAD"))
    private void onRemoveBlock(class_2338 pos, boolean moved, CallbackInfoReturnable<Boolean> cir) {
        class_1937 world = (class_1937) (Object) this;
        if (world.method_8608()) return;

        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();

        // Only handle leaf blocks
        if (!(block instanceof class_2397)) return;

        // Skip persistent leaves (player-placed)
        if (state.method_11654(class_2397.field_11200)) return;

        // Get CO₂ data from unified table
        double[] vals = CO2Config.CARBON_BLOCK_VALUES.get(block);
        // Index 1 holds the release value. Blocks missing from the table, and entries of zero or
        // less, record nothing.
        if (vals == null || vals[1] <= 0) return;

        // The block's string form is used as the source label.
        PlayerEmissionTracker.addEmissions(world, vals[1], block.toString());
    }
}
