// Stand-in for Minecraft's BufferRenderer: what is drawn is printed with the shader texture it uses.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public final class class_286 {
    private class_286() {
    }

    public static void method_43433(class_287.class_7433 buffer) {
        System.out.println("[draw] quads " + buffer.vertices / 4 + " texture " + RenderSystem.getShaderTexture(0));
    }
}
