// Stand-in for Minecraft's DefaultedRegistry (class_7922): ids to values, unknown ids give the default.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_7922(String defaultPath) {
        this.defaultId = class_2960.method_60656(defaultPath);
    }

    /** Stand-in helper: registers a value under minecraft:path. */
    public <V extends T> V register(String path, V value) {
        class_2960 id = class_2960.method_60656(path);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public T method_63535(class_2960 id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }
}
