// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_38092 = new class_1291("minecraft:darkness");

    private class_1294() {
    }
}
