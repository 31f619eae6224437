package com.belravel.mixin;

import com.belravel.simulation.TreeGrowthHandler;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2473;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the sapling's generate() to detect when a sapling grows into a tree
 * and hand it to TreeGrowthHandler.
 */
@Mixin(class_2473.class)
public class SaplingGrowMixin {

    /**
     * Runs at RETURN, so the block at pos is the result of generation.
     */
    @Inject(method = "method_10507", at = @At("RETURN"))
    private void onGenerate(class_3218 world, class_2338 pos, class_2680 state, class_5819 random, CallbackInfo ci) {
        // Skip if the sapling is still in place, i.e. no tree grew
        class_2248 currentBlock = world.method_8320(pos).method_26204();
        if (currentBlock == state.method_26204()) return;

        MinecraftServer server = world.method_8503();
        // Without a server, nothing is handed on.
        if (server == null) return;

        // Passes the sapling's block, not the grown tree, so the handler works from the sapling
        // kind.
        TreeGrowthHandler.onTreeGrown(server, state.method_26204());
    }
}
