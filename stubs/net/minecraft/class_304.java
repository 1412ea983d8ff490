// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

public class class_304 {
    private boolean pressed;

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }
}
