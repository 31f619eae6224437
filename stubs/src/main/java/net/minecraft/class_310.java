// Stand-in for Minecraft's MinecraftClient (class_310): keeps and prints what its player is shown.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    public class_746 field_1724 = new class_746(this);
    /** Every line shown, as "Kind: text" with the text's § codes; Kind is Chat, Action bar, Title or Subtitle. */
    public final List<String> shown = new ArrayList<>();
    private final PrintStream out;
    private String actionBar;

    public class_310(PrintStream out) {
        this.out = out;
    }

    /** Runs the task at once: the stand-in's client and server share one thread. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    void show(class_2561 message, boolean overlay) {
        if (!overlay) {
            show("Chat", message);
        } else if (!message.getString().equals(actionBar)) {
            actionBar = message.getString();
            show("Action bar", message);
        }
    }

    void show(String kind, class_2561 text) {
        shown.add(kind + ": " + text.getString());
        out.println("[" + kind + "] " + text.getString().replaceAll("§.", ""));
    }

    public String getActionBar() {
        return actionBar;
    }
}
