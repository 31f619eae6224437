// Stand-in for Fabric Loader's mixin service bootstrap (MixinServiceKnotBootstrap).
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StubMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "Fabric stand-in (agent)"; }
    @Override public String getServiceClassName() { return StubMixinService.class.getName(); }
    @Override public void bootstrap() {}
}
