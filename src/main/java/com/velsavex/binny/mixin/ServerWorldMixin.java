/*
 * Skips method_18765 of class_3218 from its first line whenever
 * TimeBrokenEventManager.isWorldFrozen says that world is frozen; the test is made on each call,
 * so the skip lasts only while it keeps returning true.
 */
package com.velsavex.binny.mixin;

import com.velsavex.binny.TimeBrokenEventManager;

import java.util.function.BooleanSupplier;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class ServerWorldMixin {
    @Inject(method = "method_18765", at = @At("HEAD"), cancellable = true)
    private void binny$freezeWorld(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        class_3218 world = (class_3218) (Object) this;
        // Another mixin here also cancels this method at HEAD, and either one returning true is
        // enough to skip the tick.
        if (TimeBrokenEventManager.isWorldFrozen(world)) {
            ci.cancel();
        }
    }
}
