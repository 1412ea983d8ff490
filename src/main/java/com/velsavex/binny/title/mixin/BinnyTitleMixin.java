/*
 * Changes the class_442 screen in two places: after method_25426 builds its widgets, two buttons
 * get new fixed labels, and each method_25394 call is replaced by BinnyDreadMenu.skin followed by
 * the parent class_437 version. Extending class_437 gives the mixin access to that parent method
 * and to method_25396.
 */
package com.velsavex.binny.title.mixin;

import com.velsavex.binny.client.BinnyDreadMenu;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With remap = false, the method names in the injections are used exactly as written.
 */
@Mixin(value = class_442.class, remap = false)
abstract class BinnyTitleMixin extends class_437 {
    protected BinnyTitleMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void binnyNames(CallbackInfo info) {
        // Buttons are matched by their translated text, so a button whose label differs from the
        // current translation is left alone.
        String singleplayerText = class_2561.method_43471("menu.singleplayer").getString();
        String quitText = class_2561.method_43471("menu.quit").getString();

        for (Object widget : this.method_25396()) {
            if (widget instanceof class_339 button) {
                String label = button.method_25369().getString();
                // Only one branch applies per button; if both translations were equal, the quit
                // rename would never happen.
                if (label.equals(singleplayerText)) {
                    button.method_25355(class_2561.method_43470("Break the TimeCore"));
                } else if (label.equals(quitText)) {
                    button.method_25355(class_2561.method_43470("WHY!"));
                }
            }
        }
    }

    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void binnyTitle(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo info) {
        BinnyDreadMenu.skin(context);
        // Calling super runs the class_437 render rather than class_442's own; cancelling then
        // stops class_442's body, so its own drawing is skipped on every call.
        super.method_25394(context, mouseX, mouseY, delta);
        info.cancel();
    }
}
