/*
 * Shows a timed on-screen warning. show stores a start and an end from System.nanoTime, at 50 ms
 * per tick, with the request clamped to 20..65 ticks. render is called from the HUD and draws
 * nothing outside that window. Inside it, render draws fading, jittering text within
 * BigWarningScale's darkened, scaled frame. The two static timestamps are the only state the two
 * methods share.
 */
package com.velsavex.binny.client;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class BinnyEventWarning {
    private static long start;
    private static long end;

    public static void show(int requestedTicks) {
        start = System.nanoTime();

        // E.g. a request of 100 ticks clamps to 65, lasting 3.25 s; a request of 5 rises to 20,
        // lasting 1 s.
        end = start + Math.min(
                65,
                Math.max(20, requestedTicks)
        ) * 50_000_000L;
    }

    public static void render(class_332 graphics) {
        long now = System.nanoTime();

        // Before any show both timestamps are 0, so now >= end and nothing is drawn.
        if (now >= end || now < start) {
            return;
        }

        class_310 client = class_310.method_1551();

        if (client == null
                || client.field_1724 == null
                || client.field_1772 == null) {
            return;
        }

        int w = graphics.method_51421();
        int h = graphics.method_51443();

        int cx = w / 2;
        int cy = h / 3;

        // Alpha is the remaining time in 1.4 ms units, capped at 245. It holds at 245 until about
        // 343 ms remain, then falls linearly; e.g. 100 ms left gives 71.
        int alpha = Math.min(
                245,
                (int) ((end - now) / 1_400_000L)
        );

        // Below 14, roughly the last 20 ms, the warning is skipped rather than drawn almost
        // invisible.
        if (alpha < 14) {
            return;
        }

        // Jitter phase advances every 104 ms, counted from this warning's start.
        long phase =
                (now - start) / 104_000_000L;

        int dx =
                BinnyDreadMenu.jitter(
                        phase,
                        11
                );

        int dy =
                BinnyDreadMenu.jitter(
                        phase + 71L,
                        7
                );

        // On every fifth phase two thin lines flash, with alpha reduced from the text's.
        if (phase % 5L == 0L) {
            graphics.method_25294(
                    0,
                    cy - 4,
                    w,
                    cy - 3,
                    (alpha / 3 << 24)
                            | 0x91232d
            );

            graphics.method_25294(
                    w / 6,
                    cy + 12,
                    w * 5 / 6,
                    cy + 13,
                    (alpha / 4 << 24)
                            | 0x552e61
            );
        }

        String text =
                "LEAVE WHILE YOU CAN";

        class_327 font =
                client.field_1772;

        // Everything up to end is drawn in scaled space, so the coordinates below are pre-scale.
        BigWarningScale.begin(
                graphics,
                w,
                h
        );

        graphics.method_25294(
                Math.max(0, cx - 74),
                cy - 8,
                Math.min(w, cx + 74),
                cy + 17,
                (alpha / 2 << 24)
                        | 0xd090d
        );

        graphics.method_25300(
                font,
                text,
                cx + dx - 3,
                cy + dy,
                (alpha * 5 / 8 << 24)
                        | 0xe01937
        );

        graphics.method_25300(
                font,
                text,
                cx + dx + 3,
                cy + dy + 1,
                (alpha * 4 / 8 << 24)
                        | 0x527cbb
        );

        graphics.method_25300(
                font,
                text,
                cx + dx,
                cy + dy,
                (alpha << 24)
                        | 0xffc7d0
        );

        BigWarningScale.end(graphics);
    }

}
