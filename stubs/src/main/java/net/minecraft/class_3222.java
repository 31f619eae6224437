// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server side of a joined player.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    /** The operator level: the local player hosts the world with cheats on (4); 0 is not an operator. */
    public int permissionLevel = 4;
    private boolean spectator;

    public class_3222(class_3218 world) {
        super(world);
    }

    /** Chat and action-bar messages go over the connection to the player's client. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13987.client().field_1724.method_7353(message, overlay);
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** Stand-in for the interaction manager's block breaking: removes the block, then fires the AFTER event. */
    public boolean breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.getBlockEntity(pos);
        if (state.method_26215() || !world.method_8650(pos, false)) return false;
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, this, pos, state, blockEntity);
        return true;
    }
}
