// Stand-in for Minecraft's AbstractSoundInstance.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 id;
    protected final class_3419 category;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected boolean field_5446;
    protected int field_5451;
    protected boolean field_18936;

    /**
     * The random source is not kept, unlike Minecraft's, which stores it to pick among a sound's
     * variants.
     */
    protected class_1102(class_2960 id, class_3419 category, class_5819 random) {
        this.id = id;
        this.category = category;
    }

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this(sound.getId(), category, random);
    }

    @Override
    public class_2960 id() {
        return id;
    }

    @Override
    public class_3419 category() {
        return category;
    }

    @Override
    public boolean repeats() {
        return field_5446;
    }
}
