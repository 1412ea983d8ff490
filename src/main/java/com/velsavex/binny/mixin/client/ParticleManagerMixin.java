/*
 * Client-only mixin that cancels method_3057 of class_702 at its start while
 * BinnyJumpscareClient.isWorldFrozen is true, the same test the client world mixin uses, so both
 * stop under one condition.
 */
package com.velsavex.binny.mixin.client;

import com.velsavex.binny.client.BinnyJumpscareClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public abstract class ParticleManagerMixin {
    @Inject(method = "method_3057", at = @At("HEAD"), cancellable = true)
    private void binny$freezeParticles(CallbackInfo ci) {
        // The skipped call's work is not done later by this mixin.
        if (BinnyJumpscareClient.isWorldFrozen()) {
            ci.cancel();
        }
    }
}
