/*
 * Sets up the mod's server side once at load. It loads the CO₂ config from the loader's config
 * directory, then registers the outgoing climate payload, the /climate commands, the simulator's
 * events and two emission handlers. Config loading comes first, so its values are in place before
 * anything else registers. Last it hooks the server lifecycle: on start the chunk tracker receives
 * the server, on stopping the climate data and tracker are saved, and once stopped the simulator
 * and climate data are reset.
 */
package com.belravel;

import com.belravel.commands.ClimateCommands;
import com.belravel.data.ClimateData;
import com.belravel.events.BlockBreakEmissionHandler;
import com.belravel.events.FurnaceEmissionHandler;
import com.belravel.network.ClimateDataPayload;
import com.belravel.simulation.CO2Config;
import com.belravel.simulation.CO2Simulator;
import com.belravel.simulation.ChunkClimateTracker;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClimateChangeMod implements ModInitializer {

    public static final String MOD_ID = "belravel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[ClimateChange] Initializing...");

        // Load config
        Path configDir = FabricLoader.getInstance().getConfigDir();
        CO2Config.load(configDir);
        LOGGER.info("[ClimateChange] Config loaded");

        // Register S2C payload
        PayloadTypeRegistry.playS2C().register(ClimateDataPayload.ID, ClimateDataPayload.CODEC);
        LOGGER.info("[ClimateChange] Payload registered");

        // Register commands
        ClimateCommands.register();
        LOGGER.info("[ClimateChange] Commands registered");

        // Register simulator and emission events
        CO2Simulator.registerEvents();
        LOGGER.info("[ClimateChange] CO2Simulator events registered");

        BlockBreakEmissionHandler.register();
        LOGGER.info("[ClimateChange] BlockBreakEmissionHandler registered");

        FurnaceEmissionHandler.register();

        // Lifecycle
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            ChunkClimateTracker.init(server);
            LOGGER.info("[ClimateChange] ChunkClimateTracker initialised.");
        });

        // Saving happens here while the server is still running. The resets in SERVER_STOPPED only
        // run after this has finished.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            ClimateData.get(server).save();
            ChunkClimateTracker.save();
            LOGGER.info("[ClimateChange] Climate data saved.");
        });

        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            CO2Simulator.reset();
            ClimateData.reset();
        });

        LOGGER.info("[ClimateChange] Ready.");
    }
}
