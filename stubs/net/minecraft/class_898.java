// Stand-in for Minecraft's EntityRenderDispatcher: builds a renderer for each entity type (the registered factory,
// or a plain one) and draws entities with them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_898 {
    private static final class_4588 DISCARD = new class_287();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();

    class_898() {
        class_5617.class_5618 context = new class_5617.class_5618();
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> {
            class_897<?> renderer = factory.create(context);
            renderers.put(type, renderer);
            System.out.println("[renderer] " + type + " " + renderer.getClass().getName());
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void render(class_1297 entity) {
        if (entity instanceof class_6335) {
            return;
        }
        class_897 renderer = renderers.get(entity.method_5864());
        if (renderer == null) {
            System.out.println("[render] " + entity);
            return;
        }
        // Tick delta is always 0 and every render layer gets the same single buffer, unlike the
        // game, which passes the frame's partial tick and keeps one buffer per layer.
        renderer.method_3936(entity, entity.method_36454(), 0.0F, new class_4587(), layer -> DISCARD, renderer.method_24088(entity, 0.0F));
    }
}
