// Stand-in for Minecraft's BlockState.
package net.minecraft;

import java.util.TreeMap;

public class class_2680 extends class_2688<class_2248, class_2680> {
    class_2680(class_2248 block, TreeMap<String, Comparable<?>> values) {
        super(block, values);
    }

    public boolean method_27852(class_2248 block) {
        return owner == block;
    }

    public boolean method_26215() {
        return owner == class_2246.field_10124;
    }

    public boolean method_26212(class_1937 world, class_2338 pos) {
        // World and position are ignored, so solidity is just collision; Minecraft checks the
        // block's full-cube shape.
        return !method_26215() && owner.collidable();
    }

    @Override
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        TreeMap<String, Comparable<?>> changed = new TreeMap<>(values);
        changed.put(property.name, value);
        return owner.state(changed);
    }

    @Override
    public String toString() {
        return values.isEmpty() ? owner.toString() : owner + values.toString().replace('{', '[').replace('}', ']').replace(" ", "");
    }
}
