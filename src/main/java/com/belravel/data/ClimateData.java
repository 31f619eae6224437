/*
 * Keeps the world-wide climate state (CO2 level, sea level offset, three threshold indexes and a
 * one-way apocalypse flag) in one static instance, backed by a properties file in the world
 * folder. get builds the instance on its first call, and that instance is shared by every caller
 * until reset clears it. save writes all six fields back to the file. The mutators only change
 * memory, so nothing reaches disk until save runs.
 */
package com.belravel.data;

import com.belravel.ClimateChangeMod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class ClimateData {

    /**
     * getCurrentSeaLevel adds the offset to this base, so an offset of 3 gives a sea level of 66.
     */
    public static final int BASE_SEA_LEVEL = 63;

    /**
     * The cached instance and its file path are static, so there is one climate state per running
     * server; reset clears both.
     */
    private static ClimateData instance = null;
    private static File saveFile = null;

    private double co2Level = 0.0;
    private int seaLevelOffset = 0;
    private int iceThresholdIndex = 0;
    private int coralThresholdIndex = 0;
    private int droughtThresholdIndex = 0;
    private boolean apocalypseTriggered = false;

    private ClimateData() {}

    /**
     * Only the first call reads the server's world directory. Later calls return the cached
     * instance whatever server is passed, so reset must run before another world is loaded.
     */
    public static ClimateData get(MinecraftServer server) {
        if (instance == null) {
            File worldDir = server.method_27050(class_5218.field_24188).toFile();
            saveFile = new File(worldDir, "climate_data.properties");
            instance = load(saveFile);
            ClimateChangeMod.LOGGER.info("[ClimateChange] Loaded climate data. CO2={}", instance.co2Level);
        }
        return instance;
    }

    /**
     * After reset, save does nothing until get is called again, because saveFile is null.
     */
    public static void reset() {
        instance = null;
        saveFile = null;
    }

    /**
     * A missing file gives all defaults. An IOException while reading also leaves every field at
     * its default, because the parsing runs only after props.load has succeeded.
     */
    private static ClimateData load(File file) {
        ClimateData data = new ClimateData();
        if (!file.exists()) return data;
        Properties props = new Properties();
        try (FileInputStream fis = new FileInputStream(file)) {
            props.load(fis);
            data.co2Level = parseDouble(props, "co2Level", 0.0);
            data.seaLevelOffset = parseInt(props, "seaLevelOffset", 0);
            data.iceThresholdIndex = parseInt(props, "iceThresholdIndex", 0);
            data.coralThresholdIndex = parseInt(props, "coralThresholdIndex", 0);
            data.droughtThresholdIndex = parseInt(props, "droughtThresholdIndex", 0);
            data.apocalypseTriggered = Boolean.parseBoolean(props.getProperty("apocalypseTriggered", "false"));
        } catch (IOException e) {
            ClimateChangeMod.LOGGER.error("[ClimateChange] Failed to load climate data: {}", e.getMessage());
        }
        return data;
    }

    /**
     * Overwrites the whole file with all six fields. If the write fails, the error is only logged
     * and the state stays in memory.
     */
    public void save() {
        if (saveFile == null) return;
        Properties props = new Properties();
        props.setProperty("co2Level", String.valueOf(co2Level));
        props.setProperty("seaLevelOffset", String.valueOf(seaLevelOffset));
        props.setProperty("iceThresholdIndex", String.valueOf(iceThresholdIndex));
        props.setProperty("coralThresholdIndex", String.valueOf(coralThresholdIndex));
        props.setProperty("droughtThresholdIndex", String.valueOf(droughtThresholdIndex));
        props.setProperty("apocalypseTriggered", String.valueOf(apocalypseTriggered));
        try (FileOutputStream fos = new FileOutputStream(saveFile)) {
            props.store(fos, "Climate Change Mod Data");
        } catch (IOException e) {
            ClimateChangeMod.LOGGER.error("[ClimateChange] Failed to save climate data: {}", e.getMessage());
        }
    }

    /**
     * A missing key parses the default's string form, and a malformed value such as "abc" falls
     * back to def.
     */
    private static double parseDouble(Properties p, String key, double def) {
        try { return Double.parseDouble(p.getProperty(key, String.valueOf(def))); }
        catch (NumberFormatException e) { return def; }
    }

    private static int parseInt(Properties p, String key, int def) {
        try { return Integer.parseInt(p.getProperty(key, String.valueOf(def))); }
        catch (NumberFormatException e) { return def; }
    }

    public double getCO2Level()         { return co2Level; }
    public int getSeaLevelOffset()      { return seaLevelOffset; }
    public int getCurrentSeaLevel()     { return BASE_SEA_LEVEL + seaLevelOffset; }
    public int getIceThresholdIndex()   { return iceThresholdIndex; }
    public int getCoralThresholdIndex() { return coralThresholdIndex; }
    public int getDroughtThresholdIndex() { return droughtThresholdIndex; }

    /**
     * Clamped at zero, so a level of 5.0 plus an amount of -8.0 leaves 0.0 rather than -3.0.
     */
    public void addCO2(double amount) { this.co2Level = Math.max(0.0, this.co2Level + amount); }

    public void incrementSeaLevelOffset() { seaLevelOffset++; }
    /**
     * These counters only grow by count, with no upper bound check.
     */
    public void advanceIceThresholdIndex(int count)        { this.iceThresholdIndex += count; }
    public void advanceCoralThresholdIndex(int count)      { this.coralThresholdIndex += count; }
    public void advanceDroughtThresholdIndex(int count)    { this.droughtThresholdIndex += count; }

    public boolean isApocalypseTriggered() { return apocalypseTriggered; }
    /**
     * Nothing here sets the flag back to false.
     */
    public void setApocalypseTriggered() { this.apocalypseTriggered = true; }
}
