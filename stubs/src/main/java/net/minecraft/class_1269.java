// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;

public interface class_1269 {
    /**
     * Minecraft's ActionResult also defines CONSUME and SUCCESS_SERVER.
     */
    class_1269 SUCCESS = new Success();
    class_1269 FAIL = new Fail();
    class_1269 PASS = new Pass();

    default boolean method_23665() {
        return false;
    }

    record Success() implements class_1269 {
        @Override
        public boolean method_23665() {
            return true;
        }
    }

    record Fail() implements class_1269 { }

    record Pass() implements class_1269 { }
}
