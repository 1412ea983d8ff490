// Stand-in for Minecraft's ShaderProgram.
package net.minecraft;

public class class_5944 {
    final String name;

    class_5944(String name) {
        this.name = name;
    }
}
