// Stand-in for Minecraft's Registry: ids mapped to entries.
package net.minecraft;

import java.util.Collection;

public interface class_2378<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }

    T method_10223(class_2960 id);

    class_2960 method_10221(T entry);

    Collection<class_2960> ids();
}
