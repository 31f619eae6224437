/*
 * Starts the game from a directory and keeps its server, world, first player and client so a test
 * can chat as that player, run ticks, read and set blocks, read the CO2 level and capture standard
 * error. The constructor runs one tick first; close stops the server, so use it in
 * try-with-resources.
 */
package com.belravel;

import com.belravel.data.ClimateData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

/** The game started as the launcher starts it (mods once per process), driven as its player drives it. */
final class TestGame implements AutoCloseable {
    final MinecraftServer server;
    final class_3218 world;
    final class_3222 player;
    final class_310 client;

    TestGame(Path gameDir) {
        server = Main.start(gameDir, System.out);
        world = server.method_30002();
        // Takes element zero, so the game must already list a player when start returns.
        player = server.method_3760().method_14571().get(0);
        client = player.field_13987.client();
        tick(1);
    }

    void type(String line) {
        server.chat(player, line);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    double co2() {
        return ClimateData.get(server).getCO2Level();
    }

    /** What the action wrote to standard error, where the mod's log goes. */
    static String stderrOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The finally block restores the old stream even when the action throws, and that
        // exception then propagates with nothing returned.
        System.setErr(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        // Bytes are decoded with the platform default charset.
        return log.toString();
    }

    String lastShown() {
        return client.shown.get(client.shown.size() - 1);
    }

    class_2680 state(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z));
    }

    void set(int x, int y, int z, class_2248 block) {
        world.method_8501(new class_2338(x, y, z), block.method_9564());
    }

    @Override
    public void close() {
        server.stop();
    }
}
