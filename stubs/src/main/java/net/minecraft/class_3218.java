// Stand-in for Minecraft's ServerWorld (class_3218): the overworld, a flat world generated chunk by chunk.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final int GROUND_Y = 63;
    private boolean raining;
    private boolean thundering;

    public class_3218(MinecraftServer server) {
        super(server);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities);
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) players.add(player);
        }
        return players;
    }

    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        // Both durations are ignored here; the game uses them to time when rain and clear weather
        // end.
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** One world tick: time moves on, then entities and block entities tick. */
    public void tick() {
        // Only time, entities and block entities move here: the game's world also ticks weather
        // and random-ticks blocks, which this stub leaves to setWeather and class_2680.randomTick.
        timeOfDay++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        // Every block entity ticks here, unlike the game, which ticks only those whose block
        // supplies a ticker.
        for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
            blockEntity.tick(this);
        }
    }

    @Override
    protected class_2818 loadChunk(int chunkX, int chunkZ) {
        class_2818 chunk = new class_2818(new class_1923(chunkX, chunkZ));
        generate(chunk);
        chunks.put(chunk.method_12004().method_8324(), chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
        return chunk;
    }

    /** Unloads every chunk and its block entities, as the server does when it stops. */
    public void unloadAll() {
        for (class_2586 blockEntity : blockEntities.values()) blockEntityChanged(blockEntity, false);
        blockEntities.clear();
        for (class_2818 chunk : new ArrayList<>(chunks.values())) {
            ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, chunk);
        }
        chunks.clear();
    }

    @Override
    protected void blockEntityChanged(class_2586 blockEntity, boolean loaded) {
        if (loaded) ServerBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(blockEntity, this);
        else ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(blockEntity, this);
    }

    /**
     * Flat land: dirt under grass at y 63, air above. Around spawn: an oak-leaved tree in chunk (0, 0), a
     * birch-leaved one in (-1, 0), snow and ice in (0, -1) and a sea with coral under water in (-1, -1).
     */
    private static void generate(class_2818 chunk) {
        class_1923 cp = chunk.method_12004();
        boolean sea = cp.field_9181 == -1 && cp.field_9180 == -1;
        boolean snowy = cp.field_9181 == 0 && cp.field_9180 == -1;
        class_2248[] corals = {class_2246.field_10309, class_2246.field_10629, class_2246.field_10000,
                class_2246.field_10516, class_2246.field_10464};
        class_2248[] coralPlants = {class_2246.field_10125, class_2246.field_10339, class_2246.field_10134,
                class_2246.field_10618, class_2246.field_10169};
        for (int x = cp.method_8326(); x < cp.method_8326() + 16; x++) {
            for (int z = cp.method_8328(); z < cp.method_8328() + 16; z++) {
                int top = sea ? GROUND_Y - 7 : GROUND_Y;
                for (int y = class_2791.BOTTOM_Y; y < top; y++) set(chunk, x, y, z, class_2246.field_10566);
                if (sea) {
                    int kind = Math.floorMod(x + z, corals.length);
                    set(chunk, x, top, z, corals[kind]);
                    for (int y = top + 1; y <= GROUND_Y; y++) set(chunk, x, y, z, class_2246.field_10382);
                    if ((x & 1) == 0) set(chunk, x, top + 1, z, coralPlants[kind]);
                } else if (snowy && (x & 15) < 4) {
                    set(chunk, x, top, z, (z & 1) == 0 ? class_2246.field_10295 : class_2246.field_10225);
                } else {
                    set(chunk, x, top, z, class_2246.field_10219);
                    if (snowy) set(chunk, x, top + 1, z, class_2246.field_10477);
                }
            }
        }
        if (cp.field_9180 == 0 && (cp.field_9181 == 0 || cp.field_9181 == -1)) {
            class_2248 leaves = cp.field_9181 == 0 ? class_2246.field_10503 : class_2246.field_10539;
            class_2473.placeTree(new class_2338(cp.method_8326() + 8, GROUND_Y + 1, cp.method_8328() + 8), leaves,
                    chunk::setBlockState);
        }
    }

    private static void set(class_2818 chunk, int x, int y, int z, class_2248 block) {
        chunk.setBlockState(new class_2338(x, y, z), block.method_9564());
    }
}
