/*
 * Recognizes a 4 by 5 upright frame along either horizontal axis from one clicked block, using a
 * caller-supplied sampler that maps each position to a block kind.
 */
package com.velsavex.binny;

import java.util.function.ToIntFunction;

final class PortalFrame {
    enum Axis { X, Z }
    record Pos(int x, int y, int z) {}
    record Found(Pos corner, Axis axis) {
        Pos at(int u, int v) { return new Pos(corner.x() + (axis == Axis.X ? u : 0), corner.y() + v, corner.z() + (axis == Axis.Z ? u : 0)); }
    }
    static int wanted(int u, int v) {
        boolean edgeU = u == 0 || u == 3, edgeV = v == 0 || v == 4;
        if (edgeU && edgeV) return 1;
        // Corners must be kind 1, the other rim cells kind 2, and the six interior cells kind 0.
        return edgeU || edgeV ? 2 : 0;
    }
    static Found find(Pos clicked, ToIntFunction<Pos> sample) {
        int kind = sample.applyAsInt(clicked);
        if (kind != 1 && kind != 2) return null;
        for (Axis axis : Axis.values()) for (int v = 0; v < 5; v++) for (int u = 0; u < 4; u++) {
            if (wanted(u, v) != kind) continue;
            // Each rim cell of the clicked kind is tried as the clicked spot, working back to the
            // corner; X is tried before Z, and the first full match wins.
            Found found = new Found(new Pos(clicked.x() - (axis == Axis.X ? u : 0), clicked.y() - v, clicked.z() - (axis == Axis.Z ? u : 0)), axis);
            if (valid(found, sample)) return found;
        }
        return null;
    }
    static boolean valid(Found found, ToIntFunction<Pos> sample) {
        for (int u = 0; u < 4; u++) for (int v = 0; v < 5; v++) if (sample.applyAsInt(found.at(u, v)) != wanted(u, v)) return false;
        return true;
    }
}
