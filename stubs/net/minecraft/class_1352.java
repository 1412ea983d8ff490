// Stand-in for Minecraft's Goal: runs every tick while its mob's AI is on.
package net.minecraft;

public abstract class class_1352 {
    public abstract void method_6268();
}
