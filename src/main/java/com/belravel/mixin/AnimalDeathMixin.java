/*
 * Lowers CO2 when a class_1429 entity reaches method_6078, using a per-type absorption from the
 * config or the default. The value is negated before it is passed on, so death takes CO2 away.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1937;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class AnimalDeathMixin {

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void onDeath(class_1282 source, CallbackInfo ci) {
        class_1309 self = (class_1309)(Object)this;
        // The mixin targets class_1309, so every other kind of living entity is filtered out here.
        if (!(self instanceof class_1429)) return;

        class_1937 world = self.method_73183();
        if (world.method_8608()) return;

        String animalType = class_7923.field_41177.method_10221(self.method_5864()).method_12832();

        double absorption = CO2Config.ANIMAL_DEATH_ABSORPTION.getOrDefault(
                animalType, CO2Config.ANIMAL_DEATH_ABSORPTION_DEFAULT);
        // The config stores a positive absorption, and the minus sign turns it into a reduction of
        // the CO2 level.
        PlayerEmissionTracker.addEmissions(world, -absorption, animalType);
    }
}
