// Stand-in for Minecraft's LivingEntity: health, attributes, effects, body and head yaw.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    final List<class_1293> effects = new ArrayList<>();
    private final class_5819 random = class_5819.method_43047();
    float health;
    float bodyYaw;
    float headYaw;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        this(type, world, UUID.randomUUID());
    }

    class_1309(class_1299<?> type, class_1937 world, UUID uuid) {
        super(type, world, uuid);
        class_5132 defaults = class_5132.REGISTRY.getOrDefault(type, class_5132.LIVING);
        defaults.values.forEach((attribute, value) -> attributes.put(attribute, new class_1324(value)));
        health = (float) attribute(class_5134.field_23716);
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.get(attribute);
    }

    double attribute(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? attribute.fallback : instance.getValue();
    }

    public class_1799 method_5998(class_1268 hand) {
        // Always gives the empty stack in this stub, whereas Minecraft returns what the entity
        // holds in that hand.
        return class_1799.field_8037;
    }

    public class_5819 method_6051() {
        return random;
    }

    public boolean method_6092(class_1293 effect) {
        // Every effect is appended and true returned; Minecraft can refuse an effect and merges
        // one the entity already has.
        effects.add(effect);
        return true;
    }

    public boolean method_6121(class_1297 target) {
        return false;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (invulnerable || !method_5805()) {
            return false;
        }
        health = Math.max(0, health - amount);
        return true;
    }

    @Override
    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }

    @Override
    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    @Override
    public String toString() {
        return super.toString() + String.format(java.util.Locale.ROOT, " body %.1f head %.1f", bodyYaw, headYaw);
    }
}
