// Stand-in for Minecraft's State: an owner with property values.
package net.minecraft;

import java.util.TreeMap;

public abstract class class_2688<O, S> {
    protected final O owner;
    protected final TreeMap<String, Comparable<?>> values;

    protected class_2688(O owner, TreeMap<String, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public abstract <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value);
}
