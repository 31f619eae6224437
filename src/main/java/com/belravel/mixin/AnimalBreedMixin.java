/*
 * Adds a CO2 emission at the start of method_24650 on class_1429, keyed by the registry path of
 * the entity type. Types without their own entry use the default breeding emission.
 */
package com.belravel.mixin;

import com.belravel.events.PlayerEmissionTracker;
import com.belravel.simulation.CO2Config;

import net.minecraft.class_1429;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1429.class)
public class AnimalBreedMixin {

    @Inject(method = "method_24650", at = @At("HEAD"))
    private void onBreed(class_3218 world, class_1429 other, CallbackInfo ci) {
        if (world.method_8608()) return;

        // The registry path, without its namespace, is the key looked up in ANIMAL_BREED_EMISSIONS
        // and is also passed as the log label.
        String animalType = class_7923.field_41177
                .method_10221(((class_1429)(Object)this).method_5864())
                .method_12832();

        double emissions = CO2Config.ANIMAL_BREED_EMISSIONS.getOrDefault(
                animalType, CO2Config.ANIMAL_BREED_EMISSIONS_DEFAULT);

        PlayerEmissionTracker.addEmissions(world, emissions, animalType);
    }
}
