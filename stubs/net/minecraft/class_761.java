// Stand-in for Minecraft's WorldRenderer: one frame of the world is the sky, then the entities near the camera.
package net.minecraft;

import org.joml.Matrix4f;

public class class_761 {
    private static final class_2960 SUN = new class_2960("minecraft", "textures/environment/sun.png");
    private static final class_2960 MOON = new class_2960("minecraft", "textures/environment/moon_phases.png");
    private final class_310 client;

    public class_761(class_310 client) {
        this.client = client;
    }

    public void method_3257(class_4587 matrices, Matrix4f projectionMatrix, float tickDelta, class_4184 camera,
                            boolean thickFog, Runnable fogCallback) {
        System.out.println("[draw] sky time " + client.field_1687.method_8532() + " sun " + client.method_1531().describe(SUN)
                + " moon " + client.method_1531().describe(MOON));
    }

    void render(class_1297 camera) {
        method_3257(new class_4587(), new Matrix4f(), 0.0F, new class_4184(), false, () -> {
        });
        for (class_1297 entity : client.field_1687.entities().toArray(new class_1297[0])) {
            boolean own = entity instanceof class_3222 p && p.field_13987 != null && p.field_13987.client == client;
            // Entities are kept by a fixed 64-block distance here; Minecraft also tests the view
            // frustum and each entity type's render distance.
            if (!own && !entity.method_31481() && entity.method_5858(camera) <= 64 * 64) {
                client.entityRenderers.render(entity);
            }
        }
    }
}
