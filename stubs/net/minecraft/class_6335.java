// Stand-in for Minecraft's MarkerEntity: an invisible entity with no physics.
package net.minecraft;

public class class_6335 extends class_1297 {
    public class_6335(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
    }
}
