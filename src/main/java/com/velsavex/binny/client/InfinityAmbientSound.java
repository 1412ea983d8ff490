/*
 * Looping ambient sound meant for InfinityDimensionManager.INFINITY_WORLD. Its per-tick update
 * ends the sound as soon as the player or world is gone or the world is another dimension, and
 * stopInfinitySound lets callers end it directly.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.InfinityDimensionManager;
import com.velsavex.binny.ModSounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public class InfinityAmbientSound extends class_1101 {

    private final class_310 client;

    public InfinityAmbientSound(class_310 client) {
        super(
            ModSounds.INFINITY_AMBIENCE,
            class_3419.field_15256,
            class_5819.method_43047()
        );

        this.client = client;

        this.field_5446 = true;   // looping
        this.field_5451 = 0;
        this.field_5442 = 0.22F; // volume (lebih kecil = lebih soft)
        this.field_5441 = 1.0F;  // pitch normal

        // posisi suara relatif terhadap pendengar
        this.field_18936 = true;
    }

    /**
     * Runs each tick while the sound plays; the null check comes first so the dimension check
     * never reads a missing world.
     */
    @Override
    public void method_16896() {
        if (client.field_1687 == null || client.field_1724 == null) {
            method_24876(); // stop sound
            return;
        }

        // Ends the sound once the client world is any other dimension.
        if (!client.field_1687.method_27983().equals(InfinityDimensionManager.INFINITY_WORLD)) {
            method_24876();
        }
    }

    public void stopInfinitySound() {
        method_24876(); // matikan sound manual
    }
}
