// Stand-in for Minecraft's Fluid (class_3611).
package net.minecraft;

public class class_3611 {
    final class_3610 state = new class_3610(this);
}
