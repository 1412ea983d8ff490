/*
 * Watches calls to method_34004 of class_329 and starts the client rift when the given class_2561
 * reads exactly 04:17; the original method still runs, since the injection is not cancellable.
 */
package com.velsavex.binny.mixin.client;

import com.velsavex.binny.client.Rift0417Client;

import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class RiftTitleMixin {
    @Inject(method = "method_34004", at = @At("HEAD"))
    private void binny$startIncidentRift(class_2561 text, CallbackInfo info) {
        // The null check guards getString; any other text, such as 4:17 without the leading zero,
        // does nothing.
        if (text != null && "04:17".equals(text.getString())) {
            Rift0417Client.start();
        }
    }
}
