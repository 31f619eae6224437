package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2363;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the furnace block entity's static tick method to detect when
 * a furnace consumes fuel. State is kept in per-instance @Unique fields,
 * reached through the furnace parameter.
 */
@Mixin(class_2609.class)
public class FurnaceMixin {

    /**
     * Slot index passed to method_5438 to read the fuel stack.
     */
    private static final int FUEL_SLOT = 1;

    /**
     * -1 means this furnace instance has not been seen by onTick yet.
     */
    @Unique
    private int belravel$prevFuelCount = -1;
    @Unique
    private class_1792 belravel$prevFuelItem = null;
    /**
     * Burn ticks left, and the burn ticks of the fuel lit last. A tick that lights fuel sets both.
     */
    @Shadow
    int field_11981;
    @Shadow
    int field_11980;

    @Inject(method = "method_31651", at = @At("TAIL"))
    private static void onTick(class_3218 world, class_2338 pos, class_2680 state, class_2609 furnace, CallbackInfo ci) {
        // The tick method is static, so the furnace parameter is cast to reach the @Unique fields
        // on that instance.
        FurnaceMixin self = (FurnaceMixin) (Object) furnace;
        class_1799 fuelStack = furnace.method_5438(FUEL_SLOT);
        int currentCount = fuelStack.method_7947();

        // First tick seen: a lit furnace is treated as having just burned one item
        boolean firstSeen = self.belravel$prevFuelCount == -1;
        if (firstSeen) {
            boolean isLit = state.method_11654(class_2363.field_11105);
            // For example, a lit furnace holding 4 fuel items starts at 5, so the first tick
            // records one burn.
            self.belravel$prevFuelCount = isLit ? currentCount + 1 : currentCount;
            self.belravel$prevFuelItem = fuelStack.method_7960() ? null : fuelStack.method_7909();
        }

        // On the first tick, any drop records a single emission. After it, only a tick that lights
        // fuel records one: a drop in another tick is fuel taken out, and a burned bucket leaves
        // its empty bucket at the same count.
        boolean litFuel = self.field_11981 > 0 && self.field_11981 == self.field_11980;
        if (firstSeen ? self.belravel$prevFuelCount > 0 && currentCount < self.belravel$prevFuelCount : litFuel) {
            class_1792 consumed = self.belravel$prevFuelItem;
            double emissions = consumed != null
                    ? CO2Config.FUEL_EMISSIONS.getOrDefault(consumed, CO2Config.FURNACE_SMELT_EMISSIONS_DEFAULT)
                    : CO2Config.FURNACE_SMELT_EMISSIONS_DEFAULT;
            PlayerEmissionTracker.addEmissions(world, emissions);
        }

        // An empty stack keeps the last item, so the final item burned is still priced by its
        // type.
        if (!fuelStack.method_7960()) {
            self.belravel$prevFuelItem = fuelStack.method_7909();
        }
        self.belravel$prevFuelCount = currentCount;
    }
}
