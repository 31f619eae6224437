// Stand-in for Fabric Loader: finds the mods' fabric.mod.json files and calls their entrypoints once per process.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Throws NullPointerException until launch has set gameDir.
        return gameDir.resolve("config");
    }

    /** Sets the game dir and calls every mod's "main", then every "client" entrypoint; later calls do nothing. */
    public synchronized void launch(Path gameDir) {
        if (this.gameDir != null) return;
        this.gameDir = gameDir;
        List<JsonObject> entrypoints = new ArrayList<>();
        for (JsonObject mod : modJsons()) entrypoints.add(mod.getAsJsonObject("entrypoints"));
        for (JsonObject mod : entrypoints) {
            for (Object main : create(mod, "main")) ((ModInitializer) main).onInitialize();
        }
        for (JsonObject mod : entrypoints) {
            // Client entrypoints run even on a server; Fabric Loader runs them only in a client
            // environment.
            for (Object client : create(mod, "client")) ((ClientModInitializer) client).onInitializeClient();
        }
    }

    /** Every mod's fabric.mod.json on the class path, as the loader and its mixin agent read them. */
    public static List<JsonObject> modJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static List<Object> create(JsonObject entrypoints, String kind) {
        List<Object> created = new ArrayList<>();
        if (entrypoints == null || !entrypoints.has(kind)) return created;
        for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
            try {
                // Only plain class-name strings work; Fabric Loader also accepts adapter objects
                // and member references as entrypoints.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create entrypoint " + name, e);
            }
        }
        return created;
    }
}
