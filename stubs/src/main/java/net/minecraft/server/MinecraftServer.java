// Stand-in for Minecraft's MinecraftServer: one overworld, its players and commands, ticked by the launcher.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    /** Chunks loaded around spawn: -1 to 1 in x and z. */
    private static final int SPAWN_CHUNK_RADIUS = 1;
    private final Path worldDir;
    private final class_2170 commandManager = new class_2170(class_2170.class_5364.INTEGRATED);
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(this);
    private boolean stopRequested;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public final class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir.resolve(savePath.toString()).normalize();
    }

    /** Creates the world dir, fires SERVER_STARTING, then loads the chunks around spawn. */
    public void start() {
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        for (int x = -SPAWN_CHUNK_RADIUS; x <= SPAWN_CHUNK_RADIUS; x++) {
            for (int z = -SPAWN_CHUNK_RADIUS; z <= SPAWN_CHUNK_RADIUS; z++) {
                overworld.method_8497(x, z);
            }
        }
    }

    /** Joins a player at spawn, connected to the given client. */
    public class_3222 join(class_310 client) {
        class_3222 player = new class_3222(overworld);
        player.field_13987 = new class_3244(client);
        player.setPos(0.5, class_3218.GROUND_Y + 1, 0.5);
        overworld.spawnEntity(player);
        playerManager.method_14571().add(player);
        return player;
    }

    /** One server tick: the world ticks, then END_SERVER_TICK fires. */
    public void tick() {
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A line the player typed: a command when it starts with "/", else a chat message to everyone. */
    public void chat(class_3222 player, String line) {
        if (line.startsWith("/")) {
            commandManager.execute(new class_2168(this, player), line.substring(1));
        } else {
            playerManager.method_14571().forEach(p -> p.method_7353(class_2561.method_43470("<Player> " + line), false));
        }
    }

    public void requestStop() {
        stopRequested = true;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    /** Fires SERVER_STOPPING, unloads the chunks, then fires SERVER_STOPPED. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        overworld.unloadAll();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
