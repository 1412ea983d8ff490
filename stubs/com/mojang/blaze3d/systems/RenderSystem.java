// Stand-in for Mojang's Blaze3D RenderSystem: keeps the render state the mod sets.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static final class_2960[] TEXTURES = new class_2960[12];

    private RenderSystem() {
    }

    /**
     * Empty here, like the other state setters; Blaze3D changes OpenGL blend, cull, depth and
     * shader state.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void setShader(Supplier<class_5944> shader) {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        TEXTURES[unit] = texture;
    }

    public static class_2960 getShaderTexture(int unit) {
        return TEXTURES[unit];
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
