/*
 * Brackets a scaled draw: begin darkens the whole screen, pushes the matrix stack and scales it,
 * and end pops it, so each begin needs exactly one end.
 */
package com.velsavex.binny.client;

import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class BigWarningScale {
    private BigWarningScale() {
    }

    public static void begin(class_332 graphics, int width, int height) {
        graphics.method_25294(0, 0, width, height, 0xb6000000);

        // Scale follows width, clamped to [0.90, 2.4]; e.g. width 310 gives 310 / 155 = 2.0.
        float scale = Math.max(Math.min(width / 155.0F, 2.4F), 0.90F);

        class_4587 matrices = graphics.method_51448();

        matrices.method_22903();

        // The translation is chosen so the unscaled point (width/2, height/3 + 5) lands at the
        // screen centre once scaling applies.
        matrices.method_22904(
                width * 0.5F - width * 0.5F * scale,
                height * 0.5F - (height / 3.0F + 5.0F) * scale,
                0.0
        );

        matrices.method_22905(
                scale,
                scale,
                1.0F
        );
    }

    public static void end(class_332 graphics) {
        graphics.method_51448().method_22909();
    }
}
