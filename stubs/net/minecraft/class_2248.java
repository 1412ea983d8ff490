// Stand-in for Minecraft's Block: settings and its block states.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class class_2248 extends class_4970 implements class_1935 {
    private final Map<Map<String, Comparable<?>>, class_2680> states = new HashMap<>();
    private final class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        defaultState = state(new TreeMap<>());
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** Block states are shared: the same block and properties give the same state object. */
    class_2680 state(TreeMap<String, Comparable<?>> properties) {
        return states.computeIfAbsent(properties, p -> new class_2680(this, properties));
    }

    boolean collidable() {
        return settings.collidable;
    }

    @Override
    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.get(this);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? "unregistered block" : id.toString();
    }
}
