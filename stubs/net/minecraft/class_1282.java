// Stand-in for Minecraft's DamageSource.
package net.minecraft;

public class class_1282 {
    final String name;

    public class_1282(String name) {
        this.name = name;
    }
}
