/*
 * Keeps every simulation tunable as a mutable static with a built-in default, and overwrites them
 * from a JSON file. On first run load copies the bundled default file into the given directory,
 * then parses each top-level section and replaces only the values whose keys are present. Fuel and
 * carbon-block entries stay as ID strings until resolveRegistries maps them to registry objects.
 * For that reason load must run before resolveRegistries, or those maps stay empty. Other code
 * reads the public fields directly, as ApocalypseEngine and BlockUpdateQueue do.
 */
package com.belravel.simulation;

import com.belravel.ClimateChangeMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class CO2Config {

    // === Performance ===
    public static int SCAN_CHUNKS_PER_TICK = 10;
    /**
     * Caps the queued block changes applied in each BlockUpdateQueue.drainTick call; with 500 and
     * 1,200 queued entries, three calls empty the queue (500, 500, 200).
     */
    public static int BLOCK_UPDATES_PER_TICK = 500;
    public static int DROUGHT_SCAN_MAX_HEIGHT = 100;

    // === Simulation Thresholds ===
    public static double SEA_LEVEL_RISE_THRESHOLD = 5000;
    public static double WILDFIRE_CO2_PER_CHECK = 1000;
    public static double WILDFIRE_CHANCE_PER_THRESHOLD = 0.2;
    public static double WILDFIRE_MAX_CHANCE = 85;
    public static double DROUGHT_CO2_PER_CHECK = 1000;
    public static double DROUGHT_LEAF_DIE_PERCENT = 5;
    public static double DROUGHT_GRASS_DRY_PERCENT = 10;

    // === Ice Melt / Coral Bleach thresholds ===
    public record ThresholdEntry(double co2, double percent) {}
    /**
     * Each entry pairs a CO2 level with a percent. A config array replaces the whole default list
     * in its written order, and an empty array leaves zero entries.
     */
    public static ThresholdEntry[] ICE_MELT_THRESHOLDS = {
        new ThresholdEntry(200, 25), new ThresholdEntry(400, 50),
        new ThresholdEntry(600, 50), new ThresholdEntry(800, 100)
    };
    public static ThresholdEntry[] CORAL_BLEACH_THRESHOLDS = {
        new ThresholdEntry(200, 25), new ThresholdEntry(400, 50),
        new ThresholdEntry(600, 50), new ThresholdEntry(800, 100)
    };
    /**
     * processApocalypse does nothing below this value; a CO2 of exactly 20000 already qualifies,
     * because the check is a strict less-than.
     */
    public static double APOCALYPSE_CO2_THRESHOLD = 20000;
    /**
     * ApocalypseEngine divides this by 100, so 25 becomes a 0.25 roll per eligible block.
     */
    public static double APOCALYPSE_BLOCK_CHANCE = 25; // % chance per block

    // === Block Interactions ===
    public static double DEFAULT_PLACE_EMISSIONS = 1.0;
    public static double DEFAULT_BREAK_EMISSIONS = 0.5;
    public static double FIRE_BLOCK_EMISSIONS = 5.0;
    public static double HOE_USE_EMISSIONS = 2.0;
    public static double CROP_GROWTH_ABSORPTION = 2.0;
    public static double CROP_FAILURE_CO2_START = 2000;
    public static double CROP_FAILURE_CO2_END = 8000;
    public static double CROP_FAILURE_MAX_CHANCE = 50;
    public static double GRASS_SPREAD_ABSORPTION = 1.0;
    public static double COMPOSTER_EMISSIONS = 0.2;
    public static double ANIMAL_DEATH_ABSORPTION_DEFAULT = 2.0;
    public static double ANIMAL_BREED_EMISSIONS_DEFAULT = 5.0;
    /**
     * Filled from the block_interactions section and keyed by plain strings; load only adds or
     * overwrites keys and never removes entries from an earlier load.
     */
    public static Map<String, Double> ANIMAL_DEATH_ABSORPTION = new HashMap<>();
    public static Map<String, Double> ANIMAL_BREED_EMISSIONS = new HashMap<>();
    /**
     * Set from the "_default" number in the fuel_emissions section, not from block_interactions.
     */
    public static double FURNACE_SMELT_EMISSIONS_DEFAULT = 3.0;

    // === Game Registry-Dependent Data ===
    /** Raw fuel entries from config — keys are resource ID strings, not objects. */
    private static Map<String, Double> RAW_FUEL_EMISSIONS = new HashMap<>();
    /** Raw carbon block entries from config — keys are resource ID strings, not objects. */
    private static Map<String, double[]> RAW_CARBON_BLOCK_VALUES = new HashMap<>();
    /** Resolved fuel emissions — populated by {@link #resolveRegistries()}. */
    public static Map<class_1792, Double> FUEL_EMISSIONS = new HashMap<>();
    /** Resolved carbon block values — populated by {@link #resolveRegistries()}. */
    public static Map<class_2248, double[]> CARBON_BLOCK_VALUES = new HashMap<>();

    /**
     * Once this is set, later resolveRegistries calls return at once, so values read by a later
     * load never reach FUEL_EMISSIONS or CARBON_BLOCK_VALUES.
     */
    private static boolean resolved = false;

    /**
     * Resolves config strings (resource IDs) into actual item/block objects
     * from the game registries. Runs only once.
     */
    public static void resolveRegistries() {
        if (resolved) return;
        resolved = true;

        // Cleared and rebuilt from the raw string map; an ID that is absent from the registry is
        // logged and dropped instead of stopping the rest.
        FUEL_EMISSIONS.clear();
        for (var e : RAW_FUEL_EMISSIONS.entrySet()) {
            class_2960 id = class_2960.method_60656(e.getKey());
            if (class_7923.field_41178.method_10250(id)) {
                FUEL_EMISSIONS.put(class_7923.field_41178.method_63535(id), e.getValue());
            } else {
                ClimateChangeMod.LOGGER.warn("[ClimateChange] Unknown fuel item '{}', skipping", e.getKey());
            }
        }

        // Uses the same presence check and lookup as for fuels, this time against the registry
        // that yields the CARBON_BLOCK_VALUES key type; the stored double[] is the same array
        // object as the raw entry.
        CARBON_BLOCK_VALUES.clear();
        for (var e : RAW_CARBON_BLOCK_VALUES.entrySet()) {
            class_2960 id = class_2960.method_60656(e.getKey());
            if (class_7923.field_41175.method_10250(id)) {
                CARBON_BLOCK_VALUES.put(class_7923.field_41175.method_63535(id), e.getValue());
            } else {
                ClimateChangeMod.LOGGER.warn("[ClimateChange] Unknown carbon block '{}', skipping", e.getKey());
            }
        }

        ClimateChangeMod.LOGGER.info("[ClimateChange] Resolved {} fuels, {} carbon blocks",
            FUEL_EMISSIONS.size(), CARBON_BLOCK_VALUES.size());
    }

    // === Config File I/O ===
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "climate_change.json";
    /**
     * The leading slash makes getResourceAsStream look the file up from the classpath root rather
     * than relative to this class's package.
     */
    private static final String BUNDLED_RESOURCE = "/default_climate_config.json";

    private CO2Config() {}

    public static void load(Path configDir) {
        Path configFile = configDir.resolve(CONFIG_FILE_NAME);
        // Runs only on first run. If the bundled resource is missing, in is null and nothing is
        // copied; the read below then fails with an IOException that the outer catch logs, and
        // every default is kept.
        if (!Files.exists(configFile)) {
            try {
                Files.createDirectories(configDir);
                try (InputStream in = CO2Config.class.getResourceAsStream(BUNDLED_RESOURCE)) {
                    if (in != null) {
                        Files.copy(in, configFile);
                        ClimateChangeMod.LOGGER.info("[ClimateChange] Created default config at {}", configFile);
                    }
                }
            } catch (IOException e) {
                // A failed copy is only logged, and load still goes on to the read attempt below.
                ClimateChangeMod.LOGGER.error("[ClimateChange] Could not create config file", e);
            }
        }

        try (Reader reader = Files.newBufferedReader(configFile)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // Sections are applied in order and fields are assigned as they are parsed. If one
            // section throws, for example on a non-object section or a non-numeric value, fields
            // set by earlier sections keep their file values while the rest keep their defaults.
            parsePerformance(root.getAsJsonObject("performance"));
            parseSimulation(root.getAsJsonObject("simulation"));
            parseBlockInteractions(root.getAsJsonObject("block_interactions"));
            // The "_default" key in this section goes to FURNACE_SMELT_EMISSIONS_DEFAULT; every
            // other numeric key is kept as a raw fuel ID.
            parseStringMap(root.getAsJsonObject("fuel_emissions"), RAW_FUEL_EMISSIONS, "_default");
            parseBlockValueMap(root.getAsJsonObject("carbon_block_values"), RAW_CARBON_BLOCK_VALUES);
            ClimateChangeMod.LOGGER.info("[ClimateChange] Config parsed from {}", configFile);
        } catch (Exception e) {
            ClimateChangeMod.LOGGER.error("[ClimateChange] Failed to load config, using defaults", e);
        }
    }

    private static void parsePerformance(JsonObject o) {
        if (o == null) return;
        // Values are read as doubles and truncated by the cast, so 12.9 in the file gives 12
        // chunks per tick.
        SCAN_CHUNKS_PER_TICK = (int) getDouble(o, "scan_chunks_per_tick", SCAN_CHUNKS_PER_TICK);
        BLOCK_UPDATES_PER_TICK = (int) getDouble(o, "block_updates_per_tick", BLOCK_UPDATES_PER_TICK);
        DROUGHT_SCAN_MAX_HEIGHT = (int) getDouble(o, "drought_scan_max_height", DROUGHT_SCAN_MAX_HEIGHT);
    }

    private static void parseSimulation(JsonObject o) {
        if (o == null) return;
        SEA_LEVEL_RISE_THRESHOLD = getDouble(o, "sea_level_rise_threshold", SEA_LEVEL_RISE_THRESHOLD);
        WILDFIRE_CO2_PER_CHECK = getDouble(o, "wildfire_co2_per_check", WILDFIRE_CO2_PER_CHECK);
        WILDFIRE_CHANCE_PER_THRESHOLD = getDouble(o, "wildfire_chance_per_threshold", WILDFIRE_CHANCE_PER_THRESHOLD);
        WILDFIRE_MAX_CHANCE = getDouble(o, "wildfire_max_chance", WILDFIRE_MAX_CHANCE);
        DROUGHT_CO2_PER_CHECK = getDouble(o, "drought_co2_per_check", DROUGHT_CO2_PER_CHECK);
        DROUGHT_LEAF_DIE_PERCENT = getDouble(o, "drought_leaf_die_percent", DROUGHT_LEAF_DIE_PERCENT);
        DROUGHT_GRASS_DRY_PERCENT = getDouble(o, "drought_grass_dry_percent", DROUGHT_GRASS_DRY_PERCENT);
        APOCALYPSE_CO2_THRESHOLD = getDouble(o, "apocalypse_co2_threshold", APOCALYPSE_CO2_THRESHOLD);
        APOCALYPSE_BLOCK_CHANCE = getDouble(o, "apocalypse_block_chance", APOCALYPSE_BLOCK_CHANCE);
        ICE_MELT_THRESHOLDS = parseThresholdArray(o, "ice_melt_thresholds", ICE_MELT_THRESHOLDS);
        CORAL_BLEACH_THRESHOLDS = parseThresholdArray(o, "coral_bleach_thresholds", CORAL_BLEACH_THRESHOLDS);
    }

    private static void parseBlockInteractions(JsonObject o) {
        if (o == null) return;
        DEFAULT_PLACE_EMISSIONS = getDouble(o, "default_place_emissions", DEFAULT_PLACE_EMISSIONS);
        DEFAULT_BREAK_EMISSIONS = getDouble(o, "default_break_emissions", DEFAULT_BREAK_EMISSIONS);
        FIRE_BLOCK_EMISSIONS = getDouble(o, "fire_block_emissions", FIRE_BLOCK_EMISSIONS);
        HOE_USE_EMISSIONS = getDouble(o, "hoe_use_emissions", HOE_USE_EMISSIONS);
        CROP_GROWTH_ABSORPTION = getDouble(o, "crop_growth_absorption", CROP_GROWTH_ABSORPTION);
        CROP_FAILURE_CO2_START = getDouble(o, "crop_failure_co2_start", CROP_FAILURE_CO2_START);
        CROP_FAILURE_CO2_END = getDouble(o, "crop_failure_co2_end", CROP_FAILURE_CO2_END);
        CROP_FAILURE_MAX_CHANCE = getDouble(o, "crop_failure_max_chance", CROP_FAILURE_MAX_CHANCE);
        GRASS_SPREAD_ABSORPTION = getDouble(o, "grass_spread_absorption", GRASS_SPREAD_ABSORPTION);
        COMPOSTER_EMISSIONS = getDouble(o, "composter_emissions", COMPOSTER_EMISSIONS);
        ANIMAL_DEATH_ABSORPTION_DEFAULT = getDouble(o, "animal_death_absorption_default", ANIMAL_DEATH_ABSORPTION_DEFAULT);
        ANIMAL_BREED_EMISSIONS_DEFAULT = getDouble(o, "animal_breed_emissions_default", ANIMAL_BREED_EMISSIONS_DEFAULT);
        // A missing key, or a value that is not an object, passes null, which parseStringMapDouble
        // treats as nothing to read.
        parseStringMapDouble(o.has("animal_death_absorption") && o.get("animal_death_absorption").isJsonObject()
            ? o.getAsJsonObject("animal_death_absorption") : null, ANIMAL_DEATH_ABSORPTION);
        parseStringMapDouble(o.has("animal_breed_emissions") && o.get("animal_breed_emissions").isJsonObject()
            ? o.getAsJsonObject("animal_breed_emissions") : null, ANIMAL_BREED_EMISSIONS);
    }

    /**
     * Example: {"_default": 4, "k": 8, "_comment": "text"} with specialKey "_default" sets
     * FURNACE_SMELT_EMISSIONS_DEFAULT to 4, puts k=8 into target and skips the comment. Target is
     * never cleared, so keys from an earlier load remain.
     */
    private static void parseStringMap(JsonObject o, Map<String, Double> target, String specialKey) {
        if (o == null) return;
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            // Entries that are not numbers (like "_comment" strings) are skipped.
            if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isNumber()) continue;
            if (entry.getKey().equals(specialKey)) {
                FURNACE_SMELT_EMISSIONS_DEFAULT = entry.getValue().getAsDouble();
            } else {
                // Store string ID → resolved later by resolveRegistries()
                target.put(entry.getKey(), entry.getValue().getAsDouble());
            }
        }
    }

    /**
     * Each array element must be an object with numeric co2 and percent members; anything else
     * throws and ends load through its catch. The caller has already checked o for null.
     */
    private static ThresholdEntry[] parseThresholdArray(JsonObject o, String key, ThresholdEntry[] def) {
        if (!o.has(key)) return def;
        JsonArray arr = o.getAsJsonArray(key);
        ThresholdEntry[] result = new ThresholdEntry[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            JsonObject entry = arr.get(i).getAsJsonObject();
            result[i] = new ThresholdEntry(entry.get("co2").getAsDouble(), entry.get("percent").getAsDouble());
        }
        return result;
    }

    /**
     * An array keeps only its first two numbers, so [1, 4, 9] stores {1, 4}, and an array with
     * fewer than two elements throws and ends load through its catch. A lone number 3 stores {3,
     * 3}.
     */
    private static void parseBlockValueMap(JsonObject o, Map<String, double[]> target) {
        if (o == null) return;
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            JsonElement val = entry.getValue();
            // Entries that are neither arrays nor numbers (like "_comment" strings) are skipped
            if (val.isJsonArray()) {
                JsonArray arr = val.getAsJsonArray();
                target.put(entry.getKey(), new double[]{ arr.get(0).getAsDouble(), arr.get(1).getAsDouble() });
            } else if (val.isJsonPrimitive() && val.getAsJsonPrimitive().isNumber()) {
                // Single-value format → use same value for min and max
                double v = val.getAsDouble();
                target.put(entry.getKey(), new double[]{ v, v });
            } else {
                ClimateChangeMod.LOGGER.debug("[ClimateChange] Skipping non-numeric carbon_block_values entry: {}", entry.getKey());
            }
        }
    }

    /**
     * Only numeric values are stored, and strings, objects and arrays are skipped without a log.
     * Existing keys in target are overwritten, not removed.
     */
    private static void parseStringMapDouble(JsonObject o, Map<String, Double> target) {
        if (o == null) return;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            // Values that are not numbers are skipped.
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                target.put(e.getKey(), e.getValue().getAsDouble());
            }
        }
    }

    /**
     * A present key wins even when its value is unusable: a numeric string such as "5" reads as 5,
     * but a non-numeric value throws and stops the rest of load.
     */
    private static double getDouble(JsonObject o, String key, double def) {
        return o.has(key) ? o.get(key).getAsDouble() : def;
    }
}
