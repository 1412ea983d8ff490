// Stand-in for Minecraft's PlayerEntity: a game profile and an inventory.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world, profile.getId());
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /**
     * Fixed at the standing height; Minecraft lowers it for sneaking, swimming and sleeping.
     */
    @Override
    public float eyeHeight() {
        return 1.62F;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.getMainHandStack() : inventory.method_5438(40);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    public abstract void method_17356(class_3414 sound, class_3419 category, float volume, float pitch);

    /** Players move only when they are moved; no falling. */
    @Override
    public void method_5773() {
    }
}
