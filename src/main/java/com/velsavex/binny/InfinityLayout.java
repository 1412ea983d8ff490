/*
 * Describes a fixed 10 by 10 maze of 15-block cells over a 150-block square and answers per-block
 * queries about it. The constructor uses a seeded random, so the layout is the same every time.
 * open derives rooms and corridors from the exits, and falseExit, lamp and wallAccent mark fixed
 * blocks on top of that.
 */
package com.velsavex.binny;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class InfinityLayout {
    static final int SIZE = 150;
    static final int CELL = 15;
    static final int WIDTH = 10;
    static final int HUB = 7;
    static final int SECRET_X = 5, SECRET_Z = 5;
    static final int START = 7;
    static final int CENTER_X = SECRET_X * CELL + START, CENTER_Z = SECRET_Z * CELL + START;
    /**
     * Directions 0 to 3 are +x, +z, -x, -z, and (d + 2) & 3 gives the opposite direction.
     */
    static final int[] DX = {1, 0, -1, 0}, DZ = {0, 1, 0, -1};
    final boolean[][][] exits = new boolean[WIDTH][WIDTH][4];

    InfinityLayout() {
        Random random = new Random(5931801L);
        boolean[][] seen = new boolean[WIDTH][WIDTH];
        // Pre-marking the secret cell keeps the depth-first walk out of it; the other 99 cells
        // stay connected, so the walk still reaches all of them.
        seen[SECRET_X][SECRET_Z] = true;
        carve(0, 0, seen, random);
        for (int x = 0; x < WIDTH; x++) {
            for (int z = 0; z < WIDTH; z++) {
                for (int d = 0; d < 2; d++) {
                    int nx = x + DX[d], nz = z + DZ[d];
                    // Only +x and +z are tried, so each pair of neighbours gets a single roll,
                    // with about a 19 percent chance of an extra link.
                    if (valid(nx, nz) && !secret(nx, nz) && !secret(x, z) && random.nextInt(100) < 19) {
                        connect(x, z, d);
                    }
                }
            }
        }
        // Keep the capstone chamber genuinely walled, with one deliberate back route.
        connect(SECRET_X, SECRET_Z, 2);
    }

    static boolean valid(int x, int z) { return x >= 0 && z >= 0 && x < WIDTH && z < WIDTH; }
    static boolean secret(int x, int z) { return x == SECRET_X && z == SECRET_Z; }

    void connect(int x, int z, int direction) {
        exits[x][z][direction] = true;
        // The neighbour must be on the grid, or this array index fails.
        exits[x + DX[direction]][z + DZ[direction]][(direction + 2) & 3] = true;
    }

    void carve(int x, int z, boolean[][] seen, Random random) {
        seen[x][z] = true;
        List<Integer> directions = new ArrayList<>(Arrays.asList(0, 1, 2, 3));
        // Because each step links only to unseen cells, the carve forms a spanning tree.
        Collections.shuffle(directions, random);
        for (int direction : directions) {
            int nx = x + DX[direction], nz = z + DZ[direction];
            if (valid(nx, nz) && !seen[nx][nz]) {
                connect(x, z, direction);
                carve(nx, nz, seen, random);
            }
        }
    }

    static int mix(int x, int z) {
        int h = x * 1103515245 + z * 1327217885 + 629095449;
        h ^= h >>> 15;
        // Clearing the sign bit keeps the wrapped hash non-negative, so the % 6 in open gives a
        // value from 0 to 5.
        return h & Integer.MAX_VALUE;
    }

    static boolean inside(int x, int z) { return x >= 0 && z >= 0 && x < SIZE && z < SIZE; }

    boolean open(int x, int z) {
        if (!inside(x, z)) return false;
        int cx = x / CELL, cz = z / CELL, lx = x % CELL, lz = z % CELL;
        // Returning here means the secret cell's exits draw no corridors; its west passage at lz 6
        // to 8 meets the east corridor of the cell to its west.
        if (secret(cx, cz)) {
            return (lx <= 5 && lz >= 6 && lz <= 8)
                || (lx >= 4 && lx <= 11 && lz >= 3 && lz <= 11);
        }
        if ((cx == 0 && cz == 0) || (cx == 2 && cz == 1) || (cx == 1 && cz == 4)
            || (cx == 7 && cz == 2) || (cx == 2 && cz == 8)
            || (cx == 8 && cz == 7) || (cx == 9 && cz == 4)) {
            if (lx >= 2 && lx <= WIDTH + 2 && lz >= 2 && lz <= WIDTH + 2) return true;
        } else if ((mix(cx, cz) % 6) == 0) {
            if (lx >= 3 && lx <= WIDTH + 1 && lz >= 4 && lz <= WIDTH) return true;
        } else if (lx >= 5 && lx <= WIDTH - 1 && lz >= 5 && lz <= WIDTH - 1) return true;
        boolean[] exits = this.exits[cx][cz];
        // Corridors span local 6 to 8 and run from the middle (7) to the edge (0 or 14), where
        // they meet the next cell's corridor.
        return (lz >= 6 && lz <= 8 && ((exits[0] && lx >= 7) || (exits[2] && lx <= 7)))
            || (lx >= 6 && lx <= 8 && ((exits[1] && lz >= 7) || (exits[3] && lz <= 7)));
    }

    boolean falseExit(int x, int z) {
        // Only blocks that are not already open count; each listed spot lies one step outside a
        // large room's 2 to 12 span.
        if (!inside(x, z) || open(x, z)) return false;
        int cx = x / CELL, cz = z / CELL, lx = x % CELL, lz = z % CELL;
        return (cx == 0 && cz == 0 && lx == 7 && lz == 1)
            || (cx == 2 && cz == 1 && lx == 13 && lz == 9)
            || (cx == 8 && cz == 7 && lx == 9 && lz == 13)
            || (cx == 2 && cz == 8 && lx == 1 && lz == 9)
            || (cx == 7 && cz == 2 && lx == 9 && lz == 1)
            || (cx == 9 && cz == 4 && lx == 13 && lz == 8);
    }

    boolean lamp(int x, int z) {
        if (!open(x, z)) return false;
        int cx = x / CELL, cz = z / CELL, lx = x % CELL, lz = z % CELL;
        if (secret(cx, cz)) return (lx == 6 && lz == 6) || (lx == 10 && lz == 9);
        // Outside large rooms, the lz 2 and lx 12 lamps light only where a -z or +x corridor makes
        // those blocks open.
        return (lx == 7 && lz == 7) || (lx == 7 && lz == 2 && ((cx + cz) & 1) == 0)
            || (lx == 12 && lz == 7 && ((cx + cz) & 1) == 1)
            || (cx == 0 && cz == 0 && lx == 10 && lz == 10);
    }

    boolean activeThreshold(double x, double y, double z) {
        // With the centre at 82, this accepts x and z from 81 up to but not including 84, and
        // heights from 64 to below 68.
        return x >= CENTER_X - 1 && x < CENTER_X + 2
            && z >= CENTER_Z - 1 && z < CENTER_Z + 2
            && y >= 64 && y < 68;
    }

    int wallAccent(int x, int z) {
        if (x == 86 && z == 82) return 1;
        if (x == 80 && z == 78) return 2;
        if ((x == 30 && z == 22) || (x == 31 && z == 67)
            || (x == 110 && z == 35) || (x == 66 && z == 81)) return 1;
        if ((x == 116 && z == 38) || (x == 42 && z == 128)) return 3;
        return 0;
    }
}
