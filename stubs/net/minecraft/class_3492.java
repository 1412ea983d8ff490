// Stand-in for Minecraft's StructurePlacementData.
package net.minecraft;

public class class_3492 {
    boolean ignoreEntities;

    public class_3492 method_15133(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }
}
