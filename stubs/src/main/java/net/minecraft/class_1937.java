// Stand-in for Minecraft's World (class_1937): loaded chunks of block states, the block entities and the entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    private final MinecraftServer server;
    protected final Map<Long, class_2818> chunks = new LinkedHashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected long timeOfDay;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public boolean method_8608() {
        return false;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public int method_31607() {
        return class_2791.BOTTOM_Y;
    }

    public int method_31605() {
        return class_2791.HEIGHT;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        return chunks.containsKey(class_1923.method_8331(chunkX, chunkZ));
    }

    /** The chunk, loaded (and generated) first if it is not loaded yet. */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        class_2818 chunk = chunks.get(class_1923.method_8331(chunkX, chunkZ));
        return chunk != null ? chunk : loadChunk(chunkX, chunkZ);
    }

    protected abstract class_2818 loadChunk(int chunkX, int chunkZ);

    public class_2680 method_8320(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).getFluidState();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /** Stores the state; a changed block swaps its block entity, and the new state's onBlockAdded runs. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored here, while the game uses them for neighbor updates and client
        // syncing; the old block's removal hook is also not called.
        class_2680 old = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).setBlockState(pos, state);
        if (old == null || old == state) return false;
        if (old.method_26204() != state.method_26204()) {
            class_2586 removed = blockEntities.remove(pos);
            if (removed != null) blockEntityChanged(removed, false);
            class_2586 created = state.method_26204().createBlockEntity(pos);
            if (created != null) {
                created.setWorld(this);
                blockEntities.put(pos, created);
                blockEntityChanged(created, true);
            }
        }
        state.method_26204().method_9615(state, this, pos, old, false);
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        // Always stores air and ignores move here; the game keeps the position's fluid, so a
        // waterlogged block leaves its water.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    protected abstract void blockEntityChanged(class_2586 blockEntity, boolean loaded);

    public class_2586 getBlockEntity(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            // An entity counts when its position point lies in the box; the game tests whether its
            // bounding box intersects the box.
            if (type.isInstance(entity) && box.contains(entity.method_23317(), entity.method_23318(), entity.method_23321())
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
