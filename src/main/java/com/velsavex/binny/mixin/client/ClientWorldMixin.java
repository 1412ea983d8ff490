/*
 * Client-only mixin that stops method_8441 of class_638 before its body whenever
 * BinnyJumpscareClient.isWorldFrozen returns true; the check takes no world argument, so its
 * answer does not depend on which class_638 instance is ticking.
 */
package com.velsavex.binny.mixin.client;

import com.velsavex.binny.client.BinnyJumpscareClient;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The Environment annotation limits this class to the client side.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public abstract class ClientWorldMixin {
    @Inject(method = "method_8441", at = @At("HEAD"), cancellable = true)
    private void binny$freezeClientWorld(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // When the check is false, the tick runs as normal.
        if (BinnyJumpscareClient.isWorldFrozen()) {
            ci.cancel();
        }
    }
}
