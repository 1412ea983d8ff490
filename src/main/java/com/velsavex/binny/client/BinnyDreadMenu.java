/*
 * Restyles the title screen's sound and look. tick runs every client tick and acts only while the
 * title screen is open. There it silences vanilla menu music and keeps a looping custom theme
 * going, retrying playback at most once every 1.15 s if it stops. Leaving the screen stops the
 * loop and resets the retry timer. skin draws a stretched background, a dark tint, a shaking
 * "Binny is here" line and a scaled three-colour "Minecraft" title. jitter is a deterministic hash
 * that BinnyEventWarning also uses for shake offsets.
 */
package com.velsavex.binny.client;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_5819;

public final class BinnyDreadMenu {
    static final class_2960 WALL =
            new class_2960("binny", "textures/gui/binny_title.png");

    static final class_2960 MUSIC =
            new class_2960("binny", "binny_menu_theme");

    /**
     * Theme instance currently handed to the sound manager; null while off the title screen.
     */
    static class_1109 loop;
    /**
     * System.nanoTime value before which no new play attempt is made; 0 lets the next attempt
     * happen at once.
     */
    static long nextRetry;

    public static void tick(class_310 client) {
        class_1144 sounds = client.method_1483();
        if (!(client.field_1755 instanceof class_442)) {
            if (loop != null) {
                sounds.method_4870(loop);
                loop = null;
            }
            // Reset so that returning to the title screen starts the theme immediately.
            nextRetry = 0L;
            return;
        }

        // silence the vanilla menu music while the custom theme plays
        client.method_1538().method_4859();

        long now = System.nanoTime();
        // Still playing: nothing to do, and the retry timer is left untouched.
        if (loop != null && sounds.method_4877(loop)) {
            return;
        }
        if (now < nextRetry) return;
        // A 1.15 s back-off stops a sound that fails to start from being recreated every tick.
        nextRetry = now + 1_150_000_000L;
        // Music category, volume 0.60, looping with no delay, non-attenuated and
        // listener-relative.
        loop = new class_1109(
                MUSIC,
                class_3419.field_15250,
                0.60f,
                1.0f,
                class_5819.method_43047(),
                true,
                0,
                class_1113.class_1114.field_5478,
                0.0,
                0.0,
                0.0,
                true
        );

        sounds.method_4873(loop);
    }

    // hash-based offset in roughly [-span/2, span/2)
    static int jitter(long phase, int span) {
        // The same phase always gives the same offset, so the shake changes only when phase
        // advances. floorMod keeps the value in 0..span-1 before centring; e.g. span 5 yields
        // -2..2 and span 3 yields -1..1.
        long x = phase;
        x ^= x >>> 16;
        x *= 0x119de1f3L;
        x ^= x >>> 16;
        return Math.floorMod(x, span) - span / 2;
    }

    public static void skin(class_332 graphics) {
        int w = graphics.method_51421();
        int h = graphics.method_51443();

        // Maps the whole 768x432 texture onto the scaled screen, stretching it to any aspect
        // ratio.
        graphics.method_25293(
                WALL,
                0,
                0,
                w,
                h,
                0.0F,
                0.0F,
                768,
                432,
                768,
                432
        );

        // Faint translucent dark overlay drawn over the background texture.
        graphics.method_25294(
                0,
                0,
                w,
                h,
                0x26050305
        );

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return;
        }

        class_327 font = client.field_1772;

        // Phase steps every 88 ms, so the jitter offsets change about 11 times a second.
        long phase =
                System.nanoTime() / 88_000_000L;

        int x = w / 2 + jitter(phase, 5);

        // Title sits a quarter of the way down plus 9, but never above y = 23.
        int y =
                Math.max(23, h / 4 + 9)
                        + jitter(phase + 401L, 3);

        float sw = w / 78.0f;
        float sh = h / 86.0f;

        // Scale follows the smaller of w/78 and h/86, clamped to [1.15, 3.40]; e.g. a 390x258
        // screen gives min(5.0, 3.0) = 3.0.
        float scale =
                Math.max(
                        1.15f,
                        Math.min(
                                3.40f,
                                Math.min(sw, sh)
                        )
                );

        // Drawn before the matrix is scaled, so it stays normal size about 17 pixels above the
        // title, clamped to y >= 5.
        graphics.method_25300(
                font,
                "Binny is here",
                w / 2 + jitter(phase + 37L, 5),
                Math.max(5, y - 17 + jitter(phase + 107L, 3)),
                0xffee7377
        );

        class_4587 matrices =
                graphics.method_51448();

        matrices.method_22903();

        try {
            matrices.method_22905(
                    scale,
                    scale,
                    1.0f
            );

            // Positions are divided by scale because the scaled matrix multiplies them back; e.g.
            // x 195 at scale 3.0 becomes 65.
            int sx = Math.round(x / scale);
            int sy = Math.round(y / scale);

            // Two offset copies in different colours go first and the light copy last, so it sits
            // on top with coloured fringes.
            graphics.method_25300(
                    font,
                    "Minecraft",
                    sx - 1,
                    sy,
                    0xff781b2a
            );

            graphics.method_25300(
                    font,
                    "Minecraft",
                    sx + 1,
                    sy + 1,
                    0xff385778
            );

            graphics.method_25300(
                    font,
                    "Minecraft",
                    sx,
                    sy,
                    0xffe0d6d9
            );
        } finally {
            // The pop sits in finally so the stack stays balanced even if drawing throws.
            matrices.method_22909();
        }
    }

}
