// Stand-in for Minecraft's EntityType (class_1299): a registered kind of entity that can create its entities.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1429> COW = register("cow", class_1429::new);
    public static final class_1299<class_1429> PIG = register("pig", class_1429::new);
    public static final class_1299<class_1429> SHEEP = register("sheep", class_1429::new);
    public static final class_1299<class_1429> GOAT = register("goat", class_1429::new);
    public static final class_1299<class_1428> CHICKEN = register("chicken", class_1428::new);
    public static final class_1299<class_1542> ITEM = register("item", null);
    public static final class_1299<class_1681> EGG = register("egg", null);
    public static final class_1299<class_3222> PLAYER = register("player", null);

    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory) {
        this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> register(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_7923.field_41177.register(id, new class_1299<>(factory));
    }

    /** Stand-in helper: a new entity of this type in the world, not yet spawned. */
    public T create(class_1937 world) {
        return factory.apply(this, world);
    }

    /** Loads this class, and so fills the entity type registry. */
    static void bootstrap() {
    }
}
