/*
 * Builds and enters a grid of 16 by 16 block cells, each holding one house, in the dimension
 * stored as InfinityDimensionManager.INFINITY_WORLD. enter builds cells (0, 0) and (0, -1) and
 * moves the player there, and buildNear builds at most one missing cell around the player per
 * call. build lays out every column of one cell from EndlessLayout's style, hall and shape
 * choices, records the cell in InfinityComplex.BUILT and writes a mark block, so each cell is
 * tried once per world unless building throws.
 */
package com.velsavex.binny;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class EndlessInfinity {
    /**
     * Largest ring, in cells, that buildNear searches; 3 covers a 7 by 7 block of cells.
     */
    private static final int MAX_NEIGHBORS = 3;

    static boolean enter(class_3222 player) {
        class_3218 world = player.method_5682().method_3847(InfinityDimensionManager.INFINITY_WORLD);
        // When the dimension lookup returns null, nothing is built and the player stays put.
        if (world == null) {
            return false;
        }
        build(world, 0, 0);
        build(world, 0, -1);
        player.method_5848();
        // Yaw 180 faces -Z, toward cell (0, -1), which is built just before the player arrives at
        // (8.5, 64, 8.5).
        player.method_14251(world, 8.5D, 64.0D, 8.5D, 180.0F, 0.0F);
        player.method_18799(class_243.field_1353);
        return true;
    }

    static boolean isThreshold(class_3222 player) {
        return EndlessLayout.threshold(player.method_23317(), player.method_23318(), player.method_23321());
    }

    // Builds the first missing house, searching rings outward from the player's cell.
    static boolean buildNear(class_3222 player) {
        // Outside heights 52 to 83 nothing is built.
        if (player.method_23318() < 52.0D || player.method_23318() > 83.0D) {
            return false;
        }
        // Floor division puts x = -1 in cell -1 and x = 15.9 in cell 0.
        int chunkX = (int) Math.floor(player.method_23317() / 16.0D);
        int chunkZ = (int) Math.floor(player.method_23321() / 16.0D);
        class_3218 world = player.method_51469();
        if (build(world, chunkX, chunkZ)) {
            return true;
        }
        for (int ring = 1; ring <= MAX_NEIGHBORS; ring++) {
            for (int x = -ring; x <= ring; x++) {
                for (int z = -ring; z <= ring; z++) {
                    // Only the edge of each ring is tried: ring 1 covers the 8 cells around the
                    // centre, ring 2 the next 16. The search stops at the first cell build
                    // accepts.
                    if (Math.max(Math.abs(x), Math.abs(z)) == ring && build(world, chunkX + x, chunkZ + z)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void set(class_3218 world, int x, int y, int z, class_2680 state) {
        world.method_8652(new class_2338(x, y, z), state, 2);
    }

    static boolean build(class_3218 world, int chunkX, int chunkZ) {
        // The long cast keeps abs of Integer.MIN_VALUE from staying negative; the limit 1874999 *
        // 16 = 29999984 keeps origins below 30,000,000.
        if (Math.abs((long) chunkX) > 1874999L
                || Math.abs((long) chunkZ) > 1874999L) {
            return false;
        }
        int originX = chunkX * 16;
        int originZ = chunkZ * 16;
        int style = EndlessLayout.style(chunkX, chunkZ);
        int roof = EndlessLayout.roof(style);
        Set<Long> built = InfinityComplex.BUILT.computeIfAbsent(world, ignored -> new HashSet<>());
        // X goes in the high 32 bits and Z's bits in the low 32; the mask stops a negative Z
        // filling the high half, so cell (1, -1) gives 0x00000001FFFFFFFF.
        long key = ((long) chunkX << 32) | (chunkZ & 0xffffffffL);
        // Claimed before building, so a repeat for this world returns false; only the catch below
        // releases the claim.
        if (!built.add(key)) {
            return false;
        }
        class_2338 mark = new class_2338(originX, 2, originZ);
        class_2680 markState = InfinityComplex.mark.method_9564();
        // A mark block at (originX, 2, originZ) means the cell already holds a house; it is
        // rebuilt only when InfinityHouseMigration.shouldRebuild says so, and the key stays
        // claimed either way.
        if (world.method_8320(mark).method_27852(InfinityComplex.mark)
                && !InfinityHouseMigration.shouldRebuild(world, chunkX, chunkZ)) {
            return false;
        }

        try {
            class_2680 air = class_2246.field_10124.method_9564(), wall = InfinityComplex.wall.method_9564(),
                    ceiling = InfinityComplex.ceiling.method_9564(), floor = InfinityComplex.floor.method_9564(),
                    exit = InfinityComplex.exit.method_9564(), trace = InfinityComplex.trace.method_9564(),
                    lights = InfinityComplex.lights.method_9564(), clock = InfinityComplex.clock.method_9564();
            // floorMod takes the divisor's sign, so shape is 0, 1 or 2 even when the hash is
            // negative.
            int shape = Math.floorMod(EndlessLayout.hash(chunkX, chunkZ, 29), 3);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int worldX = originX + x, worldZ = originZ + z;
                    boolean hall = EndlessLayout.pass(chunkX, chunkZ, x, z, style);
                    boolean centre = EndlessLayout.guide(worldX, worldZ) && hall;
                    set(world, worldX, EndlessLayout.FOUNDATION, worldZ, centre || style == 5 && x >= 5 && x < 12 && z >= 6 && z < 11 ? markState : floor);
                    // Each column is air for hall and wall otherwise, from FLOOR up to roof minus
                    // 1, with fixed exceptions by style and position; the roof layer then gets
                    // lights or ceiling.
                    for (int y = EndlessLayout.FLOOR; y < roof; y++) {
                        class_2680 state = hall ? air : wall;
                        if (hall && style == 4) {
                            state = switch (EndlessLayout.cottage(shape, x, y, z)) {
                                case 1 -> wall;
                                case 2 -> ceiling;
                                case 3 -> clock;
                                case 4 -> trace;
                                default -> air;
                            };
                        } else if (!hall && y == 65 && style == 2 && x == 13 && z >= 7 && z <= 9) {
                            state = exit;
                        } else if (!hall && y == 66 && style == 5 && (x == 3 || x == 12) && z == 9) {
                            state = trace;
                        }
                        // Checked after the branches above, so for style 5 this wins over their
                        // result.
                        if (hall && y == 64 && style == 5 && (x == 3 && z == 6 || x == 12 && z == 6)) {
                            state = clock;
                        }
                        set(world, worldX, y, worldZ, state);
                    }
                    set(world, worldX, roof, worldZ, hall && (x == 8 && (z == 8 || centre || z == 3)
                            || style == 5 && x == 10 && z == 9) ? lights : ceiling);
                }
            }
            // Written only after every column, so a throw leaves no mark and the catch's release
            // lets a later call rebuild the whole cell.
            world.method_8652(mark, markState, 2);
            InfinityHouseMigration.stamp(world, chunkX, chunkZ);
            return true;
        } catch (RuntimeException failure) {
            built.remove(key);
            throw failure;
        }
    }
}
