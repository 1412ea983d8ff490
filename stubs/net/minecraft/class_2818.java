// Stand-in for Minecraft's WorldChunk: the 16x16 column at a chunk position.
package net.minecraft;

public class class_2818 {
    final class_1937 world;
    final int x;
    final int z;

    class_2818(class_1937 world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }
}
