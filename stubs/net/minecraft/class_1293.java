// Stand-in for Minecraft's StatusEffectInstance.
package net.minecraft;

public class class_1293 {
    final class_1291 effect;
    final int duration;
    final int amplifier;

    /**
     * The ambient, particle and icon flags are not kept, unlike Minecraft's.
     */
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return effect + " " + duration + " ticks";
    }
}
