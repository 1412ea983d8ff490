package com.velsavex.binny.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Client-only controller: timing + subtle player shake. */
public final class Rift0417Client {

    /**
     * All values are in ticks. The rift lives 180 ticks, opens over the first 44, and closes over
     * the last 42 (ages 138 to 179).
     */
    static final int DURATION = 180;
    static final int OPEN = 44;
    static final int CLOSE = 42;

    private static boolean active = false;
    private static int age = 0;
    /** Yaw captured at start; the rift stays pinned to it for its whole life. */
    private static float worldAnchorYaw = 0f;
    /** Shake delta currently applied to the player (undone at the next tick start). */
    private static float appliedYaw = 0f;
    private static float appliedPitch = 0f;
    private static class_746 shakenPlayer = null;

    private static boolean registered = false;

    private Rift0417Client() {}

    public static void register() {
        if (registered) return;
        registered = true;
        ClientTickEvents.END_CLIENT_TICK.register(Rift0417Client::tick);
        System.out.println("[BINNY] 04:17 WORLD-SKY renderer ready (sky mixin, no HUD texture).");
    }

    public static void start() {
        // Calls during the open or hold stage are ignored. From age 138 on, the rift restarts from
        // age 0 after undoing any shake.
        if (active && age < DURATION - CLOSE) {
            // Not closing yet; don't restart a running rift.
            return;
        }
        undoShake();
        active = true;
        age = 0;
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1724 != null) {
            // Without a player, the previous anchor yaw is kept.
            worldAnchorYaw = mc.field_1724.method_36454();
        }
    }

    public static boolean isActive() {
        // Age 0 means started but not yet ticked, so nothing renders yet.
        return active && age > 0 && age < DURATION;
    }

    /** Current animation frame index 0..7. */
    public static int frame() {
        // Five ticks per frame across eight frames, repeating every 40 ticks; age 12 gives frame
        // 2.
        return (age / 5) % 8;
    }

    public static float yaw() {
        return worldAnchorYaw;
    }

    /**
     * World-scale growth 0..1: OPEN ticks small -> rift, hold, CLOSE ticks ease back to 0.
     */
    public static float growth(float tickDelta) {
        float g;
        if (age < OPEN) {
            // Example: age 22 with tickDelta 0.5 gives g = 22.5/44 ≈ 0.511, which smoothstep turns
            // into about 0.517.
            g = (age + tickDelta) / OPEN;
        } else if (age >= DURATION - CLOSE) {
            // At age 159 with tickDelta 0, g = 21/42 = 0.5.
            g = (DURATION - age - tickDelta) / CLOSE;
        } else {
            g = 1f;
        }
        g = Math.max(0f, Math.min(1f, g));
        return g * g * (3f - 2f * g);
    }

    private static void undoShake() {
        if (shakenPlayer != null) {
            shakenPlayer.method_36456(shakenPlayer.method_36454() - appliedYaw);
            shakenPlayer.method_36457(shakenPlayer.method_36455() - appliedPitch);
        }
        appliedYaw = 0f;
        appliedPitch = 0f;
        shakenPlayer = null;
    }

    private static void tick(class_310 mc) {
        // Undo last tick's shake first.
        undoShake();

        if (!active) return;
        if (mc == null || mc.field_1724 == null || mc.field_1687 == null) {
            // Runs after undoShake, so no delta is left on the player when the rift ends early.
            active = false;
            age = 0;
            return;
        }

        age++;
        if (age >= DURATION) {
            active = false;
            age = 0;
            return;
        }

        // Fade the shake in/out with the edges so open/close are smooth. Zero while fully open.
        float fade = 0f;
        if (age < OPEN) {
            // Rises from 0 to 1 at age 22 and falls back near 0 by age 43, so the shake peaks
            // mid-opening.
            fade = (float) Math.sin(Math.PI * age / OPEN);
        } else if (age >= DURATION - CLOSE) {
            fade = (float) Math.sin(Math.PI * (age - (DURATION - CLOSE)) / CLOSE);
        }
        // Below 0.01 no delta is applied and shakenPlayer stays null.
        if (fade > 0.01f) {
            shakenPlayer = mc.field_1724;
            double s = age * 2.72;
            // Peak offsets are about (1+0.38)*0.7 ≈ 0.97 degrees of yaw and 1.30*0.46 ≈ 0.6
            // degrees of pitch.
            appliedYaw = (float) ((Math.sin(s) + 0.38 * Math.sin(s * 2.83)) * fade * 0.7);
            appliedPitch = (float) ((Math.cos(s * 1.47) + 0.30 * Math.cos(s * 3.19)) * fade * 0.46);
            shakenPlayer.method_36456(shakenPlayer.method_36454() + appliedYaw);
            shakenPlayer.method_36457(shakenPlayer.method_36455() + appliedPitch);
        }
    }
}
