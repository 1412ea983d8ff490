// Stand-in for Minecraft's DefaultAttributeContainer and its Builder; REGISTRY stands for DefaultAttributeRegistry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5132 {
    public static final Map<class_1299<?>, class_5132> REGISTRY = new HashMap<>();
    static final class_5132 LIVING = class_1308.method_26828().build();
    final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) {
        this.values = values;
    }

    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        public class_5133 method_26868(class_1320 attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /**
         * The builder stays usable after build here; Minecraft's throws on any add once built.
         */
        public class_5132 build() {
            return new class_5132(new HashMap<>(values));
        }
    }
}
