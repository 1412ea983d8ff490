// Stand-in for Minecraft's StatusEffect.
package net.minecraft;

public class class_1291 {
    final String id;

    class_1291(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
