// Stand-in for Fabric Loader's mixin service (MixinServiceKnot): serves classes of the application class loader to Mixin.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

public final class StubMixinService implements IMixinService, IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {
    /** Set -Dmixin.stub.verbose=true to also print Mixin's INFO/DEBUG messages (WARN and above are always printed). */
    static final boolean VERBOSE = Boolean.getBoolean("mixin.stub.verbose");

    private final ClassLoader loader = ClassLoader.getSystemClassLoader();
    private final ReEntranceLock lock = new ReEntranceLock(1);
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private final Map<String, ILogger> loggers = new ConcurrentHashMap<>();
    private IMixinTransformerFactory transformerFactory;

    IMixinTransformer createTransformer() {
        if (transformerFactory == null) throw new IllegalStateException("Mixin never offered its transformer factory");
        return transformerFactory.createTransformer();
    }

    void markLoaded(String name) {
        loaded.add(name);
    }

    // IMixinService
    @Override public String getName() { return "Fabric stand-in (agent)"; }
    @Override public boolean isValid() { return true; }
    @Override public void prepare() {}
    @Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.PREINIT; }
    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
    }
    @Override public void init() {}
    @Override public void beginPhase() {}
    @Override public void checkEnv(Object bootSource) {}
    @Override public ReEntranceLock getReEntranceLock() { return lock; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return this; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return Collections.emptyList(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public Collection<IContainerHandle> getMixinContainers() { return Collections.emptyList(); }
    @Override public InputStream getResourceAsStream(String name) { return loader.getResourceAsStream(name); }
    /**
     * Always CLIENT in this stub; Fabric Loader reports the environment it actually runs in,
     * CLIENT or SERVER.
     */
    @Override public String getSideName() { return "CLIENT"; }
    @Override public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_8; }
    @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_21; }
    @Override public ILogger getLogger(String name) { return loggers.computeIfAbsent(name, StderrLogger::new); }

    // IClassProvider
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader); }

    // IClassBytecodeProvider
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        String resource = name.replace('.', '/') + ".class";
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    // ITransformerProvider: there are no other transformers
    @Override public Collection<ITransformer> getTransformers() { return Collections.emptyList(); }
    @Override public Collection<ITransformer> getDelegatedTransformers() { return Collections.emptyList(); }
    @Override public void addTransformerExclusion(String name) {}

    // IClassTracker
    @Override public void registerInvalidClass(String name) {}
    /**
     * Only names the agent has transformed count, so classes under its skipped prefixes or loaded
     * before it started report false; Fabric Loader asks its class loader instead.
     */
    @Override public boolean isClassLoaded(String name) { return loaded.contains(name); }
    @Override public String getClassRestrictions(String name) { return ""; }

    /** Mixin's logger: to System.err (stdout would corrupt Surefire's fork channel); WARN and above unless verbose. */
    static final class StderrLogger extends LoggerAdapterAbstract {
        StderrLogger(String id) { super(id); }

        @Override public String getType() { return "stderr"; }
        @Override public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }
        @Override public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing " + t, t); return t; }
        @Override public void log(Level level, String message, Object... params) {
            FormattedMessage formatted = new FormattedMessage(message, params);
            log(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
        }
        @Override public void log(Level level, String message, Throwable t) {
            if (level == Level.TRACE || (!VERBOSE && level.compareTo(Level.WARN) > 0)) return;
            System.err.println("[" + level + "] [" + getId() + "] " + message);
            if (t != null) t.printStackTrace();
        }
    }
}
