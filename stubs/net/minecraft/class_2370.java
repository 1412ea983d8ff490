// Stand-in for Minecraft's SimpleRegistry: a registry that keeps its entries in registration order.
package net.minecraft;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2370<T> implements class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    final String name;

    public class_2370(String name) {
        this.name = name;
    }

    void add(class_2960 id, T entry) {
        if (entries.containsKey(id)) {
            throw new IllegalStateException("Duplicate " + name + " id " + id);
        }
        // Only the id is checked for duplicates; Minecraft's registry also rejects an entry
        // already registered under another id.
        entries.put(id, entry);
        ids.put(entry, id);
    }

    @Override
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }

    @Override
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    @Override
    public Collection<class_2960> ids() {
        return entries.keySet();
    }
}
