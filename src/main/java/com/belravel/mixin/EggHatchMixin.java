/*
 * Counts class_1428 entities in a box around a class_1681 entity just before and just after its
 * method_7488 handler runs, and charges any increase as chicken emissions. The HEAD hook saves the
 * count and the position in per-entity fields, and the TAIL hook reads them and then resets them,
 * so the two hooks work as a pair on the same entity.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1428;
import net.minecraft.class_1681;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the thrown egg entity to detect when an egg hatches and spawns a chicken.
 * Counts chickens near the impact point before and after the collision handler runs.
 */
@Mixin(class_1681.class)
public class EggHatchMixin {

    /**
     * A value of -1 means no HEAD count is waiting; afterCollision skips any call that finds it
     * negative.
     */
    @Unique
    private int belravel$chickensBefore = -1;
    @Unique
    private class_243 belravel$pos = null;

    @Inject(method = "method_7488", at = @At("HEAD"))
    private void beforeCollision(class_239 hitResult, CallbackInfo ci) {
        class_1681 self = (class_1681) (Object) this;
        class_1937 world = self.method_73183();
        if (world.method_8608()) return;

        // Saved so that the TAIL hook searches exactly the same box, whatever the handler does to
        // the entity's position.
        belravel$pos = new class_243(self.method_23317(), self.method_23318(), self.method_23321());
        class_238 searchBox = searchBox(belravel$pos);
        belravel$chickensBefore = world.method_8390(class_1428.class, searchBox, e -> true).size();
    }

    @Inject(method = "method_7488", at = @At("TAIL"))
    private void afterCollision(class_239 hitResult, CallbackInfo ci) {
        if (belravel$chickensBefore < 0) return;

        class_1681 self = (class_1681) (Object) this;
        class_1937 world = self.method_73183();
        if (world.method_8608()) {
            belravel$chickensBefore = -1;
            return;
        }

        class_238 searchBox = searchBox(belravel$pos);
        // This is the net change: 3 before and 5 after gives spawned = 2. Chickens that leave the
        // box during the handler lower it, so a zero or negative result records nothing.
        int spawned = world.method_8390(class_1428.class, searchBox, e -> true).size() - belravel$chickensBefore;
        if (spawned > 0) {
            // The per-chicken value under the "chicken" key, or the table's default, is then
            // multiplied by the count.
            double emission = CO2Config.ANIMAL_BREED_EMISSIONS.getOrDefault(
                    "chicken", CO2Config.ANIMAL_BREED_EMISSIONS_DEFAULT);
            PlayerEmissionTracker.addEmissions(world, emission * spawned, "chicken (egg hatch)");
        }

        belravel$chickensBefore = -1;
        belravel$pos = null;
    }

    @Unique
    private static class_238 searchBox(class_243 pos) {
        // The box runs from pos-2 to pos+2 on each axis, 4 blocks across. For example, x = 10.5
        // gives a range from 8.5 to 12.5.
        return new class_238(pos.field_1352 - 2, pos.field_1351 - 2, pos.field_1350 - 2,
                       pos.field_1352 + 2, pos.field_1351 + 2, pos.field_1350 + 2);
    }
}
