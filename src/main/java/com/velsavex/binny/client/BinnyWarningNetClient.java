/*
 * Wires the warning on the client: a receiver on BinnyWarningNet.CHANNEL and a HUD callback, and
 * each call registers another HUD callback.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.BinnyWarningNet;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class BinnyWarningNetClient {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BinnyWarningNet.CHANNEL, new BinnyWarningReceiver());

        HudRenderCallback.EVENT.register(
                new BinnyWarningHud()
        );
    }
}
