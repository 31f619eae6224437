// Stand-in for Minecraft's CommandManager (class_2170): the dispatcher with the game's /time set and /stop, and the mods' commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment) {
        // The game's /time set reads a time with d, s or t units and sets every world; here a
        // plain number is truncated to ticks and set on the overworld only.
        dispatcher.register(method_9247("time").then(method_9247("set")
                .then(method_9244("time", DoubleArgumentType.doubleArg(0)).executes(ctx -> {
                    long time = (long) DoubleArgumentType.getDouble(ctx, "time");
                    ctx.getSource().method_9211().method_30002().method_29199(time);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Set the time to " + time), true);
                    return 1;
                }))));
        dispatcher.register(method_9247("stop").executes(ctx -> {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Stopping the server"), true);
            ctx.getSource().method_9211().requestStop();
            return 1;
        }));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (without its "/"); a syntax error goes back to the source as the game words it. */
    public void execute(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(e.getRawMessage());
            if (e.getContext() != null) source.sendError(e.getContext());
        } catch (RuntimeException e) {
            source.sendError("An unexpected error occurred trying to execute that command");
        }
    }

    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}
