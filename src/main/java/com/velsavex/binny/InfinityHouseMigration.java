/*
 * Decides which chunks of layout style 4 need rebuilding by checking for a stamp: a trace block at
 * y 1 of the chunk's corner column. shouldRebuild is true only for a style-4 chunk lacking the
 * stamp. stamp writes it after the rebuild, so later checks return false, and it leaves chunks of
 * other styles untouched.
 */
package com.velsavex.binny;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class InfinityHouseMigration {

    private InfinityHouseMigration() {
    }

    public static boolean shouldRebuild(class_3218 world, int chunkX, int chunkZ) {
        if (EndlessLayout.style(chunkX, chunkZ) != 4) {
            return false;
        }

        // The corner column is chunk coordinate × 16; for example chunk (2, −1) is checked at (32,
        // 1, −16).
        class_2680 existingStamp = world.method_8320(new class_2338(chunkX * 16, 1, chunkZ * 16));

        return !existingStamp.method_27852(InfinityComplex.trace);
    }

    public static void stamp(class_3218 world, int chunkX, int chunkZ) {
        if (EndlessLayout.style(chunkX, chunkZ) != 4) {
            return;
        }

        world.method_8652(
                new class_2338(chunkX * 16, 1, chunkZ * 16),
                InfinityComplex.trace.method_9564(),
                2
        );
    }
}
