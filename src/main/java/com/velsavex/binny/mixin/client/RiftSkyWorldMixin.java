/*
 * After method_3257 of class_761 finishes, passes its matrix stack and tick delta to
 * Rift0417SkyRenderer.render, so the rift drawing comes after whatever that method drew.
 */
package com.velsavex.binny.mixin.client;

import com.velsavex.binny.client.Rift0417SkyRenderer;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class RiftSkyWorldMixin {
    /**
     * A TAIL injection lets the original body run first and never cancels it; the parameter list
     * must match the target's signature for the injection to apply, though only matrices and
     * tickDelta are used.
     */
    @Inject(method = "method_3257", at = @At("TAIL"))
    private void binny$renderWorldSkyRift(
            class_4587 matrices,
            Matrix4f projectionMatrix,
            float tickDelta,
            class_4184 camera,
            boolean thickFog,
            Runnable runnable,
            CallbackInfo info
    ) {
        Rift0417SkyRenderer.render(matrices, tickDelta);
    }
}
