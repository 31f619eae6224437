// Stand-in for Fabric Loader's mixin bootstrap (Knot): a Java agent that weaves mixins into app classes as they load.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Arrays;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "net/fabricmc/loader/impl/launch/", "org/junit/", "junit/", "org/opentest4j/",
            "org/apache/maven/", "com/google/gson/", "org/slf4j/"};

    private final ClassLoader appLoader = ClassLoader.getSystemClassLoader();
    private final IMixinTransformer transformer;
    private final StubMixinService service;

    private MixinAgent(IMixinTransformer transformer, StubMixinService service) {
        this.transformer = transformer;
        this.service = service;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Name the service outright: Mixin's ServiceLoader scan breaks if sponge-mixin's jar precedes this one.
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StubMixinService.class.getName());
        MixinBootstrap.init();
        for (JsonObject mod : FabricLoader.modJsons()) {
            JsonElement mixins = mod.get("mixins");
            if (mixins == null) continue;
            for (JsonElement e : mixins.getAsJsonArray()) {
                // Fabric also allows {"config": "...", "environment": "..."}; this stand-in applies it regardless.
                Mixins.addConfiguration(e.isJsonObject() ? ((JsonObject) e).get("config").getAsString() : e.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        StubMixinService service = (StubMixinService) MixinService.getService();
        inst.addTransformer(new MixinAgent(service.createTransformer(), service));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader != appLoader || className == null || redefined != null) return null;
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            service.markLoaded(name);
            return result == null || result == bytes || Arrays.equals(result, bytes) ? null : result;
        } catch (Throwable t) {
            // The JVM ignores exceptions thrown here (and an empty result) and would load the class unwoven:
            // return bytes that are no class file, so that defineClass throws ClassFormatError instead.
            System.err.println("[Mixin stand-in] FAILED to transform " + name + "; the class load will fail:");
            t.printStackTrace();
            return new byte[4];
        }
    }
}
