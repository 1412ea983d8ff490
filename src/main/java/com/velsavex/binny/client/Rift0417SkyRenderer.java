/*
 * Draws the rift as a horizontal textured band 68 units above the matrix origin, built from 20
 * quads and turned to the yaw that Rift0417Client anchored at start. Its size comes from
 * Rift0417Client.growth and its texture cell from Rift0417Client.frame, so this class holds no
 * state and draws nothing while the rift is inactive.
 */
package com.velsavex.binny.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Draws the 04:17 rift into the world sky. World space.
 * All settings cleaned up in finally.
 */
public final class Rift0417SkyRenderer {

    private static final class_2960 SPRITES = new class_2960("binny", "textures/sky/sky_rift_sprites.png");

    private Rift0417SkyRenderer() {}

    public static void render(class_4587 matrices, float tickDelta) {
        if (!Rift0417Client.isActive()) return;
        float g = Rift0417Client.growth(tickDelta);
        // Below this growth the band would be too thin to see, so no render state is touched.
        if (g <= 0.002f) return;

        // r runs along the band and n is the horizontal direction across it, both taken from the
        // anchored yaw.
        float yaw = (float) Math.toRadians(Rift0417Client.yaw());
        float rx = (float) Math.cos(yaw);
        float rz = (float) Math.sin(yaw);
        float nx = -(float) Math.sin(yaw);
        float nz = (float) Math.cos(yaw);

        // THICK rift (not a sheet): generous size + clear height.
        float halfW = 98f * (0.1f + 0.9f * g);
        // Length never drops below 10% while thickness goes to zero: g = 0.5 gives halfW = 98 *
        // 0.55 = 53.9 and halfH = 19.5.
        float halfH = 39f * g;
        float base = 68f;

        int frame = Rift0417Client.frame();
        // The sheet is a 4 by 2 grid: frame 5 picks column 1, row 1, so u spans 0.25 to 0.5 and v
        // spans 0.5 to 1.0.
        float u0 = (frame % 4) * 0.25f, u1 = u0 + 0.25f;
        float v0 = (frame / 4) * 0.5f, v1 = v0 + 0.5f;

        Matrix4f mat = matrices.method_23760().method_23761();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Blending with depth writes off keeps the translucent band from hiding anything drawn
        // after it; culling is off so the band shows from both sides.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, SPRITES);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        try {
            class_287 buffer = class_289.method_1348().method_1349();
            // Quads with a position and a texture coordinate per vertex, four vertices per
            // segment.
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
            int segs = 20;
            for (int i = 0; i < segs; i++) {
                float t0 = i / (float) segs, t1 = (i + 1) / (float) segs;
                float s0 = t0 * 2f - 1f, s1 = t1 * 2f - 1f;
                float ax = s0 * halfW, bx = s1 * halfW;
                // Ripple that shifts with the animation frame.
                float wave0 = 3.0f * (float) Math.sin(s0 * 8.8f + frame * 0.12f)
                        + 1.5f * (float) Math.sin(s0 * 19.2f - frame * 0.25f);
                float wave1 = 3.0f * (float) Math.sin(s1 * 8.8f + frame * 0.12f)
                        + 1.5f * (float) Math.sin(s1 * 19.2f - frame * 0.25f);
                // Each edge's height bows by up to 1.5 along the band.
                float c0 = base + 1.5f * (float) Math.sin(s0 * 4.3f);
                float c1 = base + 1.5f * (float) Math.sin(s1 * 4.3f);
                // Spread the current frame's U range across the strip.
                float su0 = u0 + (u1 - u0) * (i / (float) segs);
                // Each segment takes its own slice of the frame's u range, so the cell stretches
                // once across the whole band instead of repeating on every quad.
                float su1 = u0 + (u1 - u0) * ((i + 1) / (float) segs);

                // Corners go near edge at a, near edge at b, far edge at b, far edge at a; the
                // wave shifts both edges across the band together, so the thickness stays 2 *
                // halfH.
                vertex(buffer, mat, rx * ax + nx * (wave0 - halfH), c0, rz * ax + nz * (wave0 - halfH), su0, v1);
                vertex(buffer, mat, rx * bx + nx * (wave1 - halfH), c1, rz * bx + nz * (wave1 - halfH), su1, v1);
                vertex(buffer, mat, rx * bx + nx * (wave1 + halfH), c1, rz * bx + nz * (wave1 + halfH), su1, v0);
                vertex(buffer, mat, rx * ax + nx * (wave0 + halfH), c0, rz * ax + nz * (wave0 + halfH), su0, v0);
            }
            class_286.method_43433(buffer.method_1326());
        } finally {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }
    }

    private static void vertex(class_287 buffer, Matrix4f mat, float x, float y, float z, float u, float v) {
        buffer.method_22918(mat, x, y, z).method_22913(u, v).method_1344();
    }
}
