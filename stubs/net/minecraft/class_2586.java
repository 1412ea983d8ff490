// Stand-in for Minecraft's BlockEntity: the stand-in world holds none.
package net.minecraft;

public abstract class class_2586 {
}
