/*
 * Each HUD render hands the draw context to BinnyEventWarning.render, which decides on its own
 * whether a warning is active.
 */
package com.velsavex.binny.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_332;

public final class BinnyWarningHud
        implements HudRenderCallback {
    @Override
    public void onHudRender(
            class_332 graphics,
            float tickDelta
    ) {
        BinnyEventWarning.render(
                graphics
        );
    }
}
