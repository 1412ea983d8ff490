// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns. Fields the names file marks '?' are named here
// after the role the mod gives them.
package net.minecraft;

public final class class_2398 {
    /**
     * Built but not registered here; Minecraft adds each particle type to the particle type
     * registry.
     */
    public static final class_2396<class_2388> field_11217 = new class_2396<>("minecraft:block");
    public static final class_2400 field_11204 = new class_2400("minecraft:cloud");
    public static final class_2400 field_11205 = new class_2400("minecraft:crit");
    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");
    public static final class_2400 field_11214 = new class_2400("minecraft:portal");
    public static final class_2400 field_11221 = new class_2400("minecraft:explosion_emitter");
    public static final class_2400 field_11227 = new class_2400("minecraft:damage_indicator");
    public static final class_2400 field_11236 = new class_2400("minecraft:explosion");
    public static final class_2400 field_11237 = new class_2400("minecraft:large_smoke");
    public static final class_2400 field_17909 = new class_2400("minecraft:flash");
    public static final class_2400 field_22246 = new class_2400("minecraft:soul_fire_flame");
    public static final class_2400 field_23114 = new class_2400("minecraft:soul");
    public static final class_2400 field_23190 = new class_2400("minecraft:reverse_portal");
    public static final class_2400 field_38908 = new class_2400("minecraft:sonic_boom");

    private class_2398() {
    }
}
