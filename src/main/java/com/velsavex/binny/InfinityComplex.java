/*
 * Registers eight custom blocks, each with an item, under the "binny" namespace, and builds a grid
 * of 16×16 sections of a floor plan in a world on demand. build fills one section column by column
 * from InfinityLayout: floor at y 63, wall, opening or accent from 64 to 68, lamp or ceiling at
 * 69, and air at 70–71. Each finished section is recorded both in the per-world BUILT set and by a
 * ceiling block at y 72 on its corner. Several helpers only forward to EndlessInfinity. register
 * must run before build, because the block fields are null until then.
 */
package com.velsavex.binny;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

final class InfinityComplex {

    static final InfinityLayout LAYOUT = new InfinityLayout();
    /**
     * Per world, the packed keys of finished sections. The weak keys let an entry go once its
     * world object is no longer referenced elsewhere.
     */
    static final Map<class_3218, Set<Long>> BUILT = new WeakHashMap<>();
    /**
     * Section coordinates 0 to SPAN inclusive are accepted, which gives a 10×10 grid of sections.
     */
    static final int SPAN = 9;

    static class_2248 wall, floor, ceiling, lights, clock, trace, exit, mark;

    /**
     * Hardness −1 with huge blast resistance. When light > 0, every state of the block emits that
     * level. The block and its item share the same id.
     */
    static class_2248 block(String id, int light) {
        class_4970.class_2251 settings = class_4970.class_2251.method_9637().method_9629(-1.0F, 3_600_000.0F);
        if (light > 0) {
            settings.method_9631(state -> light);
        }
        class_2960 name = new class_2960("binny", id);
        class_2248 b = class_2378.method_10230(class_7923.field_41175, name, new class_2248(settings));
        class_2378.method_10230(class_7923.field_41178, name, new class_1747(b, new class_1792.class_1793()));
        return b;
    }

    static void register() {
        wall = block("infinity_cracked_wall", 0);
        floor = block("infinity_floor_tile", 0);
        ceiling = block("infinity_ceiling", 0);
        lights = block("infinity_flicker_panel", 11);
        clock = block("infinity_broken_clock", 3);
        trace = block("infinity_collar_trace", 2);
        exit = block("infinity_false_exit", 4);
        mark = block("infinity_binny_mark", 3);
    }

    static boolean enter(class_3222 player) {
        return EndlessInfinity.enter(player);
    }

    static boolean isInfinity(class_3218 w) {
        return w.method_27983().equals(InfinityDimensionManager.INFINITY_WORLD);
    }

    static boolean inMap(double x, double z) {
        return x >= 0 && z >= 0 && x < InfinityLayout.SIZE && z < InfinityLayout.SIZE;
    }

    static boolean isThreshold(class_3222 player) {
        return EndlessInfinity.isThreshold(player);
    }

    static boolean buildNear(class_3222 player) {
        return EndlessInfinity.buildNear(player);
    }

    private static void put(class_3218 w, int x, int y, int z, class_2680 state) {
        w.method_8652(new class_2338(x, y, z), state, 2);
    }

    /**
     * Returns true only when it actually wrote blocks. It returns false for coordinates outside
     * the grid, for sections already in BUILT, and for sections whose corner marker is present.
     */
    static boolean build(class_3218 w, int cx, int cz) {
        if (cx < 0 || cz < 0 || cx > SPAN || cz > SPAN) {
            return false;
        }
        Set<Long> done = BUILT.computeIfAbsent(w, ignoredKey -> new HashSet<>());
        // Packs cx into the high 32 bits and cz into the low 32 bits; for example cx = 3, cz = 5
        // gives (3 << 32) | 5.
        long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
        if (done.contains(key)) {
            return false;
        }
        int x0 = cx * 16, z0 = cz * 16;
        class_2680 floorS = floor.method_9564(), wallS = wall.method_9564(), roofS = ceiling.method_9564();
        class_2680 lampS = lights.method_9564(), air = class_2246.field_10124.method_9564();
        class_2680 clockS = clock.method_9564(), traceS = trace.method_9564();
        class_2680 doorS = exit.method_9564(), markS = mark.method_9564();
        class_2338 marker = new class_2338(x0, 72, z0);
        // The marker lets sections built into the world be skipped after BUILT starts empty again,
        // and they are added to the set without a rebuild. The check compares against the exact
        // default ceiling state.
        if (w.method_8320(marker) == roofS) {
            done.add(key);
            return false;
        }
        // Loops stop at InfinityLayout.SIZE, so a section on the far edge may be only partly
        // filled.
        for (int x = x0; x < Math.min(x0 + 16, InfinityLayout.SIZE); x++) {
            for (int z = z0; z < Math.min(z0 + 16, InfinityLayout.SIZE); z++) {
                boolean passage = LAYOUT.open(x, z), lamp = LAYOUT.lamp(x, z);
                boolean door = LAYOUT.falseExit(x, z);
                int accent = LAYOUT.wallAccent(x, z);
                class_2680 tile = x == InfinityLayout.CENTER_X && z == InfinityLayout.CENTER_Z ? markS : floorS;
                put(w, x, 63, z, tile);
                for (int y = 64; y <= 68; y++) {
                    class_2680 state;
                    // Priority runs opening, then false exit (rows 64–66 only), then accent at row
                    // 66, then plain wall. A false-exit column therefore shows the exit block at
                    // 64–66 and wall at 67–68.
                    if (passage) {
                        state = air;
                    } else if (door && y >= 64 && y <= 66) {
                        state = doorS;
                    } else if (y == 66 && accent != 0) {
                        state = accent == 1 ? traceS : accent == 2 ? clockS : markS;
                    } else {
                        state = wallS;
                    }
                    // Two fixed columns get a block at floor level after the layout choice,
                    // overriding even an open passage.
                    if (x == 85 && z == 85 && y == 64) state = clockS;
                    if (x == 78 && z == 85 && y == 64) state = traceS;
                    put(w, x, y, z, state);
                }
                put(w, x, 69, z, lamp ? lampS : roofS);
                for (int y = 70; y <= 71; y++) {
                    put(w, x, y, z, air);
                }
            }
        }
        // Written last, once the whole section is filled; y 72 lies above the air layers at 70–71.
        w.method_8652(marker, roofS, 2);
        done.add(key);
        return true;
    }
}
