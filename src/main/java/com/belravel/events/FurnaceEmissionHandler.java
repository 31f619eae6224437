/*
 * Watches loaded furnace block entities and charges CO2 emissions whenever a furnace's output slot
 * grows. Load events start tracking an entity and record its current output count. Unload events
 * drop it from both maps. At the end of each server tick, every tracked entity's output count is
 * compared with last tick's. An increase adds one emissions amount, chosen by the fuel-slot item,
 * to the entity's world through PlayerEmissionTracker.
 */
package com.belravel.events;

import com.belravel.simulation.CO2Config;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2586;
import net.minecraft.class_2609;

public class FurnaceEmissionHandler {

    private static final int FUEL_SLOT = 1;
    private static final int OUTPUT_SLOT = 2;
    // furnace instance (its position alone is shared across dimensions) -> furnace instance
    private static final Map<class_2586, class_2609> loadedFurnaces = new HashMap<>();
    // furnace instance -> previous output count (to detect new items)
    private static final Map<class_2586, Integer> previousOutputCount = new HashMap<>();

    public static void register() {
        // loads
        ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.register((be, world) -> {
            if (be instanceof class_2609 furnace) {
                loadedFurnaces.put(be, furnace);
                // Seeding the baseline with the current count means items already in the output at
                // load time are never charged.
                previousOutputCount.put(be, furnace.method_5438(OUTPUT_SLOT).method_7947());
            }
        });

        // unloads
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((be, world) -> {
            if (be instanceof class_2609) {
                loadedFurnaces.remove(be);
                previousOutputCount.remove(be);
            }
        });

        // check the output slot for new items to attribute emissions
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (Map.Entry<class_2586, class_2609> entry : loadedFurnaces.entrySet()) {
                class_2586 key = entry.getKey();
                class_2609 furnace = entry.getValue();

                class_1799 outputStack = furnace.method_5438(OUTPUT_SLOT);
                int currentCount = outputStack.method_7947();
                int prevCount = previousOutputCount.getOrDefault(key, 0);

                // Any increase is charged once, whatever its size: going from 5 to 8 in one tick
                // costs one emissions amount. A drop, such as a player taking items, charges
                // nothing.
                if (currentCount > prevCount) {
                    class_1937 world = furnace.method_10997();
                    if (world != null) {
                        // counts as 1 smelt now to make things simple
                        class_1799 fuelStack = furnace.method_5438(FUEL_SLOT);
                        class_1792 fuelItem = fuelStack.method_7909();

                        // Fuel items without an entry in FUEL_EMISSIONS fall back to the default
                        // amount.
                        double emissions = CO2Config.FUEL_EMISSIONS.getOrDefault(
                                fuelItem, CO2Config.FURNACE_SMELT_EMISSIONS_DEFAULT);

                        PlayerEmissionTracker.addEmissions(world, emissions);
                    }
                }

                // The baseline is updated every tick, even when nothing was charged or the world
                // was null. After a drop from 5 to 0, the next smelt to 1 is detected as an
                // increase.
                previousOutputCount.put(key, currentCount);
            }
        });
    }
}
