/*
 * Credits CO2 absorption for blocks that appear around a class_2372 target when class_1752's
 * method_7884 is used on it. HEAD records the blocks in a 7 by 7 area, two layers high, around the
 * target. RETURN records the area again and sums the negative index 0 config values of every
 * position whose block changed. The two snapshots are joined through instance fields, so HEAD must
 * run before RETURN within the same call.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1752;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2372;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1752.class)
public class BoneMealMixin {

    /**
     * A radius of 3 covers dx and dz from -3 to 3, giving 7 × 7 × 2 = 98 positions per snapshot.
     */
    private static final int RADIUS = 3;

    /**
     * A null snapshot at RETURN means HEAD skipped this use, because the world was client-side or
     * the target was not class_2372.
     */
    @Unique private Map<class_2338, class_2248> belravel$snapshot = null;
    @Unique private class_2338 belravel$targetPos = null;

    @Inject(method = "method_7884", at = @At("HEAD"))
    private void onHead(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = context.method_8045();
        if (world.method_8608()) return;

        class_2338 pos = context.method_8037();
        if (!(world.method_8320(pos).method_26204() instanceof class_2372)) return;

        belravel$targetPos = pos;
        belravel$snapshot = snapshotArea(world, pos);
    }

    @Inject(method = "method_7884", at = @At("RETURN"))
    private void onReturn(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = context.method_8045();
        if (world.method_8608()) return;
        if (belravel$snapshot == null) return;

        // A result that fails method_23665 drops the snapshot without emitting anything.
        if (cir.getReturnValue().method_23665() == false) {
            belravel$snapshot = null;
            return;
        }

        class_2338 pos = belravel$targetPos;
        Map<class_2338, class_2248> after = snapshotArea(world, pos);

        double totalAbsorption = 0.0;
        // Iterates over the second snapshot. Two positions that turned into a block with an index
        // 0 value of -0.2 give a total of -0.4.
        for (Map.Entry<class_2338, class_2248> entry : after.entrySet()) {
            class_2248 newBlock = entry.getValue();
            class_2248 oldBlock = belravel$snapshot.get(entry.getKey());
            if (newBlock == oldBlock) continue;

            double[] values = CO2Config.CARBON_BLOCK_VALUES.get(newBlock);
            // Changed positions whose new block has no entry, or has a value that is not negative,
            // are skipped. Emissions are never added by this path.
            if (values != null && values[0] < 0) totalAbsorption += values[0];
        }

        if (totalAbsorption < 0) {
            PlayerEmissionTracker.addEmissions(world, totalAbsorption);
        }

        belravel$snapshot = null;
        belravel$targetPos = null;
    }

    @Unique
    private static Map<class_2338, class_2248> snapshotArea(class_1937 world, class_2338 center) {
        Map<class_2338, class_2248> snapshot = new HashMap<>();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // The layer of the target and the layer directly above it.
                for (int dy = 0; dy <= 1; dy++) {
                    class_2338 p = center.method_10069(dx, dy, dz);
                    snapshot.put(p, world.method_8320(p).method_26204());
                }
            }
        }
        return snapshot;
    }
}
