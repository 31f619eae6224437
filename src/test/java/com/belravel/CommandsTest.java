/*
 * Drives the /climate commands through typed chat lines and checks the CO₂ total, the lines the
 * client records and standard error. Each test gets a new game in its own temp directory, so a
 * total or toggle set in one test does not carry into the next. The client's shown list keeps
 * chat, title and action-bar lines in the order they arrived, and lastShown reads the newest one,
 * which is the reply to the last command typed.
 */
package com.belravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belravel.simulation.CO2Config;

import java.nio.file.Path;

import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path gameDir;
    TestGame game;

    /**
     * A fresh game per test gives each one a new world and CO₂ total under the directory JUnit
     * made.
     */
    @BeforeEach
    void start() {
        game = new TestGame(gameDir);
    }

    /**
     * Closes the game after each test, whether or not its asserts passed.
     */
    @AfterEach
    void stop() {
        game.close();
    }

    @Test
    void setco2SetsTheTotalAndSyncsTheHudButRefusesANegativeAmount() {
        game.type("/climate setco2 1500");
        assertEquals(1500, game.co2());
        // The HUD groups thousands, so 1500 shows as 1,500, while the chat reply prints the raw
        // double 1500.0.
        assertTrue(game.client.shown.contains("Action bar: §7CO₂: §e1,500  §bSea: 63m"), game.client.shown::toString);
        assertEquals("Chat: §7[Climate] Total CO₂ set to §e1500.0", game.lastShown());

        // -5 fails the argument's lower bound of 0, so the parser reports it and the total stays
        // at 1500.
        game.type("/climate setco2 -5");
        assertEquals(1500, game.co2());
        assertTrue(game.client.shown.contains("Chat: §cDouble must not be less than 0.0, found -5.0"), game.client.shown::toString);

        // At permission level 0 the command does not run, so the total stays at 1500.
        game.player.permissionLevel = 0; // not an operator
        game.type("/climate setco2 10");
        assertEquals(1500, game.co2());
    }

    @Test
    void hudTogglesThePlayersHudSync() {
        game.type("/climate hud");
        assertEquals("Chat: §7[Climate] CO₂ HUD: §cOFF", game.lastShown());
        game.type("/climate setco2 700");
        // With the HUD off, twenty ticks pass and no action bar reaches the client.
        game.tick(20);
        assertEquals(null, game.client.getActionBar());

        game.type("/climate hud");
        assertEquals("Chat: §7[Climate] CO₂ HUD: §aON", game.lastShown());
        // Ten ticks after switching it back on are enough for the sync to send the total of 700.
        game.tick(10);
        assertEquals("§7CO₂: §e700  §bSea: 63m", game.client.getActionBar());
    }

    @Test
    void logTogglesVerboseEmissionLogging() {
        // stderrOf captures what the game writes to standard error while the action runs.
        String log = TestGame.stderrOf(() -> {
            game.type("/climate log");
            assertEquals("Chat: §7[Climate] Verbose emission logging: §aON", game.lastShown());
            game.player.breakBlock(new class_2338(20, 63, 20));
        });
        // With logging on, each addEmissions call logs its amount and the method that made it.
        assertTrue(log.contains("addEmissions +0.50 from BlockBreakEmissionHandler.onBlockBreak"), log);

        log = TestGame.stderrOf(() -> {
            game.type("/climate log");
            assertEquals("Chat: §7[Climate] Verbose emission logging: §cOFF", game.lastShown());
            game.player.breakBlock(new class_2338(21, 63, 20));
        });
        // The second toggle turns logging off, so a different block broken afterwards logs
        // nothing.
        assertFalse(log.contains("addEmissions"), log);
    }

    @Test
    void thresholdShowsEachTrack() {
        // At 1500 the tracks are in different states: the sea is below its next step, drought is
        // already past, ice has its next entry at 200.
        game.type("/climate setco2 1500");
        game.type("/climate threshold sealevel");
        assertTrue(game.lastShown().contains("Current sea level: §b63m§7 (+0 rises)"), game::lastShown);
        assertTrue(game.lastShown().contains("Next rise at: §e5000 CO₂"), game::lastShown);
        game.type("/climate threshold drought");
        assertTrue(game.lastShown().contains("Threshold already exceeded"), game::lastShown);
        game.type("/climate threshold ice");
        assertTrue(game.lastShown().contains("§e→ Next §7CO₂: §e200"), game::lastShown);
        game.type("/climate threshold coral");
        assertTrue(game.lastShown().endsWith("thresholds hit: §e0§7/4"), game::lastShown);
        game.type("/climate threshold wildfire");
        assertTrue(game.lastShown().endsWith("Ignition chance per noon check: §e0.300%"), game::lastShown);
        game.type("/climate threshold apocalypse");
        assertTrue(game.lastShown().endsWith("Progress: §e7.5%"), game::lastShown);

        game.type("/climate setco2 500");
        game.type("/climate threshold drought");
        assertTrue(game.lastShown().endsWith("Progress to next: §e50.0%"), game::lastShown);
        // A negative apocalypse threshold is reported as disabled; the field is static and stays
        // changed for later code in this run.
        CO2Config.APOCALYPSE_CO2_THRESHOLD = -1;
        game.type("/climate threshold apocalypse");
        assertTrue(game.lastShown().endsWith("Status: §8Disabled"), game::lastShown);
    }

    @Test
    void unknownOrIncompleteCommandsPrintTheGamesErrorAndChangeNothing() {
        game.type("/climate setco2 300");
        // Each line fails to parse, so the game's error line is second to last, above the line
        // that marks where parsing stopped.
        for (String line : new String[]{"/climate", "/climate setco2", "/climatex"}) {
            game.type(line);
            assertTrue(game.client.shown.get(game.client.shown.size() - 2)
                    .equals("Chat: §cUnknown or incomplete command, see below for error"), line);
        }
        // An unknown track name is rejected with the parser's marker placed after the word
        // threshold.
        game.type("/climate threshold lava");
        assertEquals("Chat: §c...threshold <--[HERE]", game.lastShown());
        // None of the failed commands changed the total set at the start.
        assertEquals(300, game.co2());
    }
}
