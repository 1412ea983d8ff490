package com.velsavex.binny.client;

import com.velsavex.binny.TimeBrokenEventManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-side handler for the Time Broken encounter.
 *
 * Receives the freeze/unfreeze packet from the server, then freezes
 * the player for the requested duration by:
 *   - releasing movement and action keys
 *   - pinning position, rotation and velocity
 *   - pausing all sounds
 *   - showing a "TIME BROKEN" title overlay
 *
 * Everything is removed automatically when the timer runs out — no
 * server intervention needed to unfreeze.
 */
@Environment(EnvType.CLIENT)
public final class TimeBrokenClient {

    /** Whether the player is currently frozen. */
    private static boolean frozen = false;

    /** Ticks remaining in the current freeze. */
    private static int remainingTicks = 0;

    /** Saved position to pin the player in place. */
    private static double frozenX, frozenY, frozenZ;
    /**
     * Captured together with the position in beginFreeze and written back on every tick.
     */
    private static float frozenYaw, frozenPitch;

    private static boolean registered = false;

    private TimeBrokenClient() {}

    /**
     * Call once during client init.
     */
    public static void register() {
        // A repeated call returns here, so the receiver and the tick listener are added only once.
        if (registered) return;
        registered = true;

        // Listen for the server telling us to freeze or unfreeze
        ClientPlayNetworking.registerGlobalReceiver(
                TimeBrokenEventManager.TIME_BROKEN_PACKET,
                (client, handler, buf, responseSender) -> {
                    // The read order must match the server's write order: a boolean, then an int.
                    boolean freeze = buf.readBoolean();
                    int     ticks  = buf.readInt();

                    // The receiver runs off the client thread. The state change is posted to the
                    // client thread, where tick reads the same fields.
                    client.execute(() -> {
                        if (freeze) {
                            beginFreeze(client, ticks);
                        } else {
                            endFreeze(client);
                        }
                    });
                }
        );

        // Run every client tick to enforce the freeze and count down
        ClientTickEvents.END_CLIENT_TICK.register(TimeBrokenClient::tick);

        System.out.println("[BINNY] Time Broken client registered.");
    }

    /** Returns true when the player is currently frozen. */
    public static boolean isFrozen() {
        return frozen;
    }

    /**
     * Freezing while already frozen restarts the timer and captures the current position again.
     * With no player present, the timer, sound pause and title still apply, but the saved
     * coordinates keep their old values.
     */
    private static void beginFreeze(class_310 client, int ticks) {
        frozen         = true;
        remainingTicks = ticks;

        if (client.field_1724 != null) {
            frozenX     = client.field_1724.method_23317();
            frozenY     = client.field_1724.method_23318();
            frozenZ     = client.field_1724.method_23321();
            frozenYaw   = client.field_1724.method_36454();
            frozenPitch = client.field_1724.method_36455();

            // Stop any movement
            client.field_1724.method_18799(class_243.field_1353);
        }

        // Pause all sounds
        client.method_1483().method_4879();

        // Show title
        client.field_1705.method_34003();
        // The title stays up for the whole freeze, with no fade in or out.
        client.field_1705.method_34001(0, ticks, 0);
        client.field_1705.method_34004(
                class_2561.method_43470("TIME BROKEN")
                        .method_27695(class_124.field_1079, class_124.field_1067)
        );
    }

    private static void tick(class_310 client) {
        if (!frozen) return;

        // Decremented before pinning. A freeze of N ticks pins on N ticks and ends on the last
        // one. Zero or a negative value ends after a single tick.
        remainingTicks--;

        // Release movement and action keys every tick
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
        client.field_1690.field_1867.method_23481(false);
        client.field_1690.field_1886.method_23481(false);
        client.field_1690.field_1904.method_23481(false);

        // Keep player pinned
        if (client.field_1724 != null) {
            client.field_1724.method_5814(frozenX, frozenY, frozenZ);
            client.field_1724.method_18799(class_243.field_1353);
            client.field_1724.method_36456(frozenYaw);
            client.field_1724.method_36457(frozenPitch);
        }

        if (remainingTicks <= 0) {
            endFreeze(client);
        }
    }

    private static void endFreeze(class_310 client) {
        // Does nothing when not frozen, so a stray unfreeze packet does not resume sounds.
        if (!frozen) return;
        frozen = false;
        remainingTicks = 0;

        client.field_1705.method_34003();
        // Resume sounds
        client.method_1483().method_4880();
    }
}
