// Stand-in launcher for the game with Fabric Loader: starts the mods, a server with one world and one local player,
// ticks 20 times a second and reads typed lines as the player's chat: "/climate ...", "/time set <ticks>", "/stop".
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);

    private Main() {
    }

    /** Argument: the game dir (default "run"); it holds config/ and the world in saves/world. */
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = start(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        class_3222 player = server.method_3760().method_14571().get(0);
        BlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) typed.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            typed.add("/stop");
        }, "Console");
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (!server.isStopRequested()) {
            for (String line; !server.isStopRequested() && (line = typed.poll()) != null; ) server.chat(player, line);
            if (server.isStopRequested()) break;
            server.tick();
            next += TICK_NANOS;
            TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
        }
        server.stop();
    }

    /** Starts the mods (once per process), then a server on gameDir/saves/world with one player whose client prints to out. */
    public static MinecraftServer start(Path gameDir, PrintStream out) {
        FabricLoader.getInstance().launch(gameDir);
        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        server.start();
        server.join(new class_310(out));
        return server;
    }
}
