// Stand-in for Minecraft's ClientPlayerEntity (class_746): shows messages in its client's chat or action bar.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client) {
        super(null);
        this.client = client;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        client.show(message, overlay);
    }
}
