/*
 * Client side of a jumpscare packet carrying a kind and a tick count. Kind 1 pauses all sounds
 * and, for the given ticks, pins the player to the position and view captured on receipt. Kind 2
 * ends any such freeze and starts a black-screen countdown, and any other kind ends both. The tick
 * hook counts both timers down, and the HUD hook paints the screen black, fading over the last 9
 * ticks. unpause is the single way out of the freeze, and it resumes sounds only if
 * TimeBrokenClient is not also freezing.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.BinnyJumpscareManager;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class BinnyJumpscareClient {
    /**
     * Remaining freeze ticks; 0 or less means not frozen.
     */
    private static int silent;
    /**
     * Remaining black-screen ticks; 0 or less draws nothing.
     */
    private static int black;

    /**
     * Position and view captured when a freeze starts and reapplied every frozen tick.
     */
    private static double x;
    private static double y;
    private static double z;

    private static float yaw;
    private static float pitch;

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                BinnyJumpscareManager.PACKET,
                (client, handler, buf, response) -> {
                    // Kind is read before ticks, matching the sender's order.
                    int kind = buf.readInt();
                    int ticks = buf.readInt();

                    client.execute(
                            () -> receive(
                                    client,
                                    kind,
                                    ticks
                            )
                    );
                }
        );

        ClientTickEvents.END_CLIENT_TICK.register(
                BinnyJumpscareClient::tick
        );

        HudRenderCallback.EVENT.register(
                BinnyJumpscareClient::render
        );
    }

    static void receive(
            class_310 client,
            int kind,
            int ticks
    ) {
        if (kind == 1) {
            // With no player there is no pose to capture, so the packet is ignored.
            if (client.field_1724 == null) {
                return;
            }

            // A count of 1 freezes for a single tick: tick reapplies the pose once, then unpauses.
            silent = ticks;

            x = client.field_1724.method_23317();
            y = client.field_1724.method_23318();
            z = client.field_1724.method_23321();

            yaw = client.field_1724.method_36454();
            pitch = client.field_1724.method_36455();

            client.method_1483().method_4879();
        } else if (kind == 2) {
            unpause(client);

            black = ticks;
        } else {
            unpause(client);

            black = 0;
        }
    }

    /**
     * Does nothing unless a freeze is active, so every exit path can call it without checking.
     */
    private static void unpause(
            class_310 client
    ) {
        if (silent <= 0) {
            return;
        }

        silent = 0;

        // Sounds stay paused while TimeBrokenClient still reports a freeze, so ending this freeze
        // does not override the other.
        if (!TimeBrokenClient.isFrozen()) {
            client.method_1483().method_4880();
        }
    }

    static void tick(
            class_310 client
    ) {
        // Leaving the world ends both effects at once.
        if (client.field_1724 == null) {
            unpause(client);

            black = 0;
            return;
        }

        // Position, zero velocity and rotation are forced every tick, so input and physics cannot
        // move the player during the freeze.
        if (silent > 0) {
            client.field_1724.method_5814(
                    x,
                    y,
                    z
            );

            client.field_1724.method_18799(
                    class_243.field_1353
            );

            client.field_1724.method_36456(
                    yaw
            );

            client.field_1724.method_36457(
                    pitch
            );

            // The last tick calls unpause instead of decrementing, and unpause sets silent to 0.
            if (silent == 1) {
                unpause(client);
            } else {
                --silent;
            }
        }

        if (black > 0) {
            --black;
        }
    }

    /**
     * True while either this freeze or TimeBrokenClient's freeze is active.
     */
    public static boolean isWorldFrozen() {
        return silent > 0
                || TimeBrokenClient.isFrozen();
    }

    private static void render(
            class_332 graphics,
            float frameDelta
    ) {
        if (black <= 0) {
            return;
        }

        // Fully opaque while 9 or more ticks remain, then fades using the partial tick; e.g. black
        // 3 with frameDelta 0.5 gives 2.5 × 255 / 9 = 70.
        int alpha =
                black >= 9
                        ? 255
                        : Math.max(
                        0,
                        (int) (
                                (black - frameDelta)
                                        * 255F
                                        / 9F
                        )
                );

        // Colour has only an alpha byte, so it is black at that opacity across the whole screen.
        graphics.method_25294(
                0,
                0,
                graphics.method_51421(),
                graphics.method_51443(),
                alpha << 24
        );
    }

}
