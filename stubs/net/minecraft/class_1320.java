// Stand-in for Minecraft's EntityAttribute.
package net.minecraft;

public class class_1320 {
    final String id;
    final double fallback;

    class_1320(String id, double fallback) {
        this.id = id;
        this.fallback = fallback;
    }
}
