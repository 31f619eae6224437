// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

public class class_1792 {
    public class_1269 method_7884(class_1838 context) {
        return class_1269.PASS;
    }
}
