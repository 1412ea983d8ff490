// Stand-in for Minecraft's Registries: the registries the mod reads and writes.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2370<>("sound_event");
    public static final class_7922<class_2248> field_41175 = new class_2348<>("block", "minecraft:air");
    public static final class_7922<class_1299<?>> field_41177 = new class_2348<>("entity_type", "minecraft:pig");
    public static final class_7922<class_1792> field_41178 = new class_2348<>("item", "minecraft:air");

    private class_7923() {
    }
}
