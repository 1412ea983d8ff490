// Stand-in for Minecraft's PositionedSoundInstance.
package net.minecraft;

public class class_1109 extends class_1102 {
    /**
     * Attenuation and position are dropped; Minecraft's keeps them to place the sound.
     */
    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
                      int repeatDelay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        super(id, category, random);
        field_5442 = volume;
        field_5441 = pitch;
        field_5446 = repeat;
        field_5451 = repeatDelay;
        field_18936 = relative;
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.getId(), class_3419.field_15250, volume, pitch, class_5819.method_43047(), false, 0,
                class_1113.class_1114.field_5478, 0, 0, 0, true);
    }
}
