// Stand-in for Minecraft's Bootstrap: loads the vanilla content before any mod registers its own.
package net.minecraft;

public final class class_2966 {
    private class_2966() {
    }

    public static void method_12851() {
        class_2246.field_10124.method_9564();
        class_1802.field_8162.toString();
        class_1299.field_33456.toString();
        class_3417.field_15152.toString();
        class_2398.field_11217.toString();
        class_1294.field_38092.toString();
    }
}
