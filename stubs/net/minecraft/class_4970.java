// Stand-in for Minecraft's AbstractBlock and its Settings (only collision is modelled).
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public static class class_2251 {
        boolean collidable = true;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }

        public class_2251 method_9634() {
            // Minecraft's version also marks the block non-opaque; this stub only clears
            // collision.
            this.collidable = false;
            return this;
        }
    }
}
