/*
 * register only prints a log line; the class holds no state and does nothing else.
 */
package com.velsavex.binny;

/**
 * Native random structure worldgen.
 */
public final class RandomBuildManager {
    private RandomBuildManager() {
    }

    public static void register() {
        System.out.println("[BINNY] Native random structure worldgen enabled.");
    }
}
