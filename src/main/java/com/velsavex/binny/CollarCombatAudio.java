package com.velsavex.binny;

import com.velsavex.binny.entity.CollarEntity;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class CollarCombatAudio {
    private CollarCombatAudio() {
    }

    // Plays the fight scene's impact sound for a hit at the target, heard by the players near it.
    public static void onHit(CollarEntity collar, class_1297 target) {
        for (class_3222 player : collar.method_5682().method_3760().method_14571()) {
            class_3218 world = player.method_51469();

            if (world.method_8469(target.method_5628()) == target) {
                world.method_8396(null, target.method_24515(), class_3417.field_14840,
                        class_3419.field_15251, 1.3F, 0.75F);
                return;
            }
        }
    }
}
