/*
 * Runs a client-side ending sequence. start moves the view to a separate camera entity at the
 * player's eyes and hides the HUD. Each call to tick then shakes that camera for FREEZE_TICK
 * ticks, after which it freezes player input and keeps the camera just ahead of the player, aimed
 * at the entity binnyEntityId. beginBlackPhase turns on timed Binny chat lines and ring particles,
 * and getBinnyAlpha gives renderers a fade-in value for that entity. All state is static, so only
 * one cutscene runs at a time, and stop restores the player camera and the saved HUD flag.
 */
package com.velsavex.binny.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_6335;

@Environment(EnvType.CLIENT)
public final class EndingCutscene {
    /**
     * Ticks of shrinking camera shake before the player is locked and the camera starts tracking
     * Binny; getBinnyAlpha's fade also starts counting from here.
     */
    private static final int FREEZE_TICK = 8;

    private static boolean active = false;
    /**
     * Set only by beginBlackPhase; while true, dialogue and particles run and getBinnyAlpha
     * returns full opacity.
     */
    private static boolean blackPhase = false;

    private static int elapsedTicks = 0;
    private static int totalTicks = 0;
    /**
     * Counts ticks since beginBlackPhase, separately from elapsedTicks, so dialogue timing does
     * not depend on when the black phase begins.
     */
    private static int talkTicks = 0;
    private static int nextDialogueIndex = 0;

    /**
     * -1 means no cutscene entity, so getBinnyAlpha matches no real id.
     */
    private static int binnyEntityId = -1;
    private static class_6335 cameraEntity;
    /**
     * HUD-hidden flag as it was before start, written back by stop.
     */
    private static boolean oldHudHidden;
    private static float startYaw;
    private static float startPitch;

    /**
     * Ticks after beginBlackPhase at which each DIALOGUE_LINES entry appears; paired by index with
     * it (19 entries each) and must stay ascending, since updateDialogue stops at the first time
     * not yet reached.
     */
    private static final int[] DIALOGUE_TIMES = {
        10,
        55,
        110,
        160,
        220,
        290,
        350,
        400,
        470,
        570,
        670,
        750,
        805,
        860,
        930,
        990,
        1060,
        1110,
        1150
    };

    private static final String[] DIALOGUE_LINES = {
        "Time... Player.",
        "I know you can hear me.",
        "You've been here for a long time.",
        "Longer than you think.",
        "You saw what happens when time stops...",
        "...but you never asked yourself...",
        "...who was still moving.",
        "ME.",
        "While everything around you was frozen, I was watching you.",
        "Every step. Every mistake. Every time you tried to leave.",
        "You thought time was your enemy.",
        "It wasn't.",
        "Time was trying to keep you here.",
        "Because if time starts again...",
        "...so does everything you left behind.",
        "And I don't think you're ready to see what happens next.",
        "Goodbye, Player.",
        "I'll see you soon...",
        "...when time stops again."
    };

    private EndingCutscene() {
    }

    public static void start(class_310 client, int durationTicks, int entityId) {
        // Without a player and world there is nothing to place the camera at, so the call is
        // ignored and no state changes.
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // Stopping a running cutscene first writes back the real HUD flag and camera, so the
        // oldHudHidden captured below is the player's own setting and not the true left by the
        // earlier run.
        if (active) {
            stop(client);
        }

        active = true;
        blackPhase = false;
        elapsedTicks = 0;
        totalTicks = durationTicks;
        talkTicks = 0;
        nextDialogueIndex = 0;
        binnyEntityId = entityId;

        // The starting view direction is reused during the shake phase, where the camera does not
        // turn.
        startYaw = client.field_1724.method_36454();
        startPitch = client.field_1724.method_36455();

        oldHudHidden = client.field_1690.field_1842;
        client.field_1690.field_1842 = true;

        // A new camera entity at the player's eye position becomes the view, so later camera moves
        // never alter the player's own rotation.
        cameraEntity = new class_6335(class_1299.field_33456, client.field_1687);
        cameraEntity.method_5808(
            client.field_1724.method_23317(),
            client.field_1724.method_23320(),
            client.field_1724.method_23321(),
            startYaw,
            startPitch
        );

        client.method_1504(cameraEntity);
    }

    public static void beginBlackPhase(class_310 client) {
        // Every call restarts dialogue from the first line; the HUD flag set here overrides the
        // hiding done in start.
        blackPhase = true;
        talkTicks = 0;
        nextDialogueIndex = 0;

        client.field_1690.field_1842 = false;

        System.out.println("[BINNY] Black dialogue phase started.");
    }

    public static void tick(class_310 client) {
        if (!active) {
            return;
        }

        // Losing the player, world or camera mid-cutscene ends it instead of working on stale
        // references.
        if (client.field_1724 == null || client.field_1687 == null || cameraEntity == null) {
            stop(client);
            return;
        }

        // Incremented before any check, so the first tick sees 1.
        elapsedTicks++;

        // Dialogue advances before locking and camera work, and also runs during the shake phase
        // if beginBlackPhase is called that early.
        if (blackPhase) {
            talkTicks++;
            updateDialogue(client);
        }

        // Input is cleared again every tick from FREEZE_TICK on, because keys can be pressed again
        // between ticks.
        if (elapsedTicks >= FREEZE_TICK) {
            lockPlayer(client);
        }

        class_1297 binny = client.field_1687.method_8469(binnyEntityId);

        if (elapsedTicks < FREEZE_TICK) {
            class_5819 random = client.field_1724.method_6051();

            // Amplitude falls linearly to zero: tick 1 gives 0.18 * 7/8 = 0.1575 blocks, tick 7
            // gives 0.0225; each axis offset lies within half of that either way.
            double shake = 0.18 * (1.0 - elapsedTicks / (double) FREEZE_TICK);

            cameraEntity.method_5808(
                client.field_1724.method_23317() + (random.method_43058() - 0.5) * shake,
                client.field_1724.method_23320() + (random.method_43058() - 0.5) * shake,
                client.field_1724.method_23321() + (random.method_43058() - 0.5) * shake,
                startYaw,
                startPitch
            );

            // Returning here skips the Binny camera and the end check, so a duration shorter than
            // FREEZE_TICK still runs until tick FREEZE_TICK.
            return;
        }

        // If the Binny entity is not loaded, the camera stays where it was last placed.
        if (binny != null) {
            // Binny's eye point is taken 1.60 above its position.
            class_243 binnyEye = binny.method_19538().method_1031(0.0, 1.60, 0.0);
            class_243 playerEye = new class_243(
                client.field_1724.method_23317(),
                client.field_1724.method_23320() + 0.05,
                client.field_1724.method_23321()
            );

            // Unit vector from the player's eye toward Binny's eye; the camera is put 0.25 blocks
            // along it, so it views Binny from almost the player's own spot.
            class_243 toBinny = binnyEye.method_1020(playerEye).method_1029();

            double cameraDistance = 0.25;

            class_243 cameraPos = playerEye.method_1019(toBinny.method_1021(cameraDistance));

            updateCamera(cameraPos, binnyEye);

            if (blackPhase) {
                spawnTimeParticles(client, cameraPos, binnyEye);
            }
        }

        // Ends on the tick where elapsedTicks reaches totalTicks.
        if (elapsedTicks >= totalTicks) {
            stop(client);
        }
    }

    /**
     * A while loop rather than an if, so several lines whose times have passed all go out in one
     * tick; nextDialogueIndex keeps any line from being sent twice.
     */
    private static void updateDialogue(class_310 client) {
        while (nextDialogueIndex < DIALOGUE_TIMES.length
            && talkTicks >= DIALOGUE_TIMES[nextDialogueIndex]) {

            sendBinnyMessage(client, DIALOGUE_LINES[nextDialogueIndex]);
            nextDialogueIndex++;
        }
    }

    /**
     * Builds a formatted <Binny> prefix, appends the line with its own formatting, and adds the
     * result to the client's chat view.
     */
    private static void sendBinnyMessage(class_310 client, String message) {
        class_5250 text = class_2561.method_43470("<Binny> ")
            .method_27695(
                class_124.field_1079,
                class_124.field_1067
            );

        class_5250 msg = class_2561.method_43470(message)
            .method_27692(class_124.field_1080);

        text.method_10852(msg);

        client.field_1705.method_1743().method_1812(text);
    }

    /**
     * Opacity for drawing an entity: 1 for any other entity, when idle, or in the black phase; 0
     * through FREEZE_TICK; then a smoothstep fade over 112 ticks, full at tick 120. Example: tick
     * 64 gives (64 - 8) / 112 = 0.5, which smoothstep keeps at 0.5; tick 36 gives 0.25, which
     * becomes 0.15625.
     */
    public static float getBinnyAlpha(int entityId) {
        if (!active || entityId != binnyEntityId) {
            return 1.0F;
        }

        if (blackPhase) {
            return 1.0F;
        }

        if (elapsedTicks <= FREEZE_TICK) {
            return 0.0F;
        }

        float alpha = (elapsedTicks - FREEZE_TICK) / 112.0F;

        alpha = Math.max(0.0F, Math.min(alpha, 1.0F));

        alpha = alpha * alpha * (3.0F - 2.0F * alpha);

        return alpha;
    }

    /**
     * Tries four particles per tick on a ring around Binny: random angle, horizontal radius 2.8 to
     * 7.0, height from 1.3 below to 2.5 above the eye point.
     */
    private static void spawnTimeParticles(class_310 client, class_243 cameraPos, class_243 binnyEye) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        class_5819 random = client.field_1724.method_6051();

        int particleCount = 4;

        for (int i = 0; i < particleCount; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;

            double radius = 2.8 + random.method_43058() * 4.2;

            double x = binnyEye.field_1352 + Math.cos(angle) * radius;

            double y = binnyEye.field_1351 - 1.30 + random.method_43058() * 3.80;

            double z = binnyEye.field_1350 + Math.sin(angle) * radius;

            class_243 particlePos = new class_243(x, y, z);

            // Points within 3 blocks of the camera are dropped, not retried, so a tick can spawn
            // fewer than four.
            if (particlePos.method_1022(cameraPos) < 3.0) {
                continue;
            }

            double speed = 0.012 + random.method_43058() * 0.018;

            // Velocity (-sin, cos) is perpendicular to the radial offset (cos, sin), so each
            // particle drifts around Binny at 0.012 to 0.030 per tick, with a small random
            // vertical wobble.
            double motionX = -Math.sin(angle) * speed;

            double motionY = (random.method_43058() - 0.5) * 0.008;

            double motionZ = Math.cos(angle) * speed;

            client.field_1687.method_17452(
                class_2398.field_11207,
                true,
                particlePos.field_1352,
                particlePos.field_1351,
                particlePos.field_1350,
                motionX,
                motionY,
                motionZ
            );
        }
    }

    /**
     * Releases seven key bindings, zeroes the player's two input axes and six input flags, calls
     * method_5728(false) and sets velocity to zero, so the player stays put while the view is
     * elsewhere.
     */
    private static void lockPlayer(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }

        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
        client.field_1690.field_1867.method_23481(false);

        client.field_1724.field_3913.field_3905 = 0.0F;
        client.field_1724.field_3913.field_3907 = 0.0F;

        client.field_1724.field_3913.field_3910 = false;
        client.field_1724.field_3913.field_3909 = false;
        client.field_1724.field_3913.field_3908 = false;
        client.field_1724.field_3913.field_3906 = false;
        client.field_1724.field_3913.field_3904 = false;
        client.field_1724.field_3913.field_3903 = false;

        client.field_1724.method_5728(false);
        client.field_1724.method_18799(class_243.field_1353);
    }

    /**
     * Yaw is atan2(-dx, dz) in degrees, so facing +Z gives 0 and facing +X gives -90; pitch is the
     * negated elevation angle, positive when Binny is below the camera.
     */
    private static void updateCamera(class_243 cameraPos, class_243 binnyEye) {
        if (cameraEntity == null) {
            return;
        }

        class_243 dir = binnyEye.method_1020(cameraPos);

        double horizontalDist = Math.sqrt(dir.field_1352 * dir.field_1352 + dir.field_1350 * dir.field_1350);

        float yaw = (float) Math.toDegrees(Math.atan2(-dir.field_1352, dir.field_1350));
        float pitch = (float) -Math.toDegrees(Math.atan2(dir.field_1351, horizontalDist));

        cameraEntity.method_5808(
            cameraPos.field_1352,
            cameraPos.field_1351,
            cameraPos.field_1350,
            yaw,
            pitch
        );
    }

    /**
     * Does nothing unless active, so repeated calls are harmless; the view is handed back only if
     * a player exists, and binnyEntityId returns to -1 so getBinnyAlpha reports 1 for every
     * entity.
     */
    public static void stop(class_310 client) {
        if (!active) {
            return;
        }

        active = false;
        blackPhase = false;
        talkTicks = 0;
        nextDialogueIndex = 0;

        if (client.field_1724 != null) {
            client.method_1504(client.field_1724);
        }

        client.field_1690.field_1842 = oldHudHidden;

        cameraEntity = null;
        binnyEntityId = -1;
        elapsedTicks = 0;
        totalTicks = 0;
    }
}
