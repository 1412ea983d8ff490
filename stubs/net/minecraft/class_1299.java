// Stand-in for Minecraft's EntityType: a factory, a spawn group and dimensions.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_6335> field_33456 = register("marker", new class_1299<>(class_6335::new, class_1311.field_17715, class_4048.method_18385(0, 0)));
    public static final class_1299<class_1430> COW = register("cow", new class_1299<>(class_1430::new, class_1311.field_6294, class_4048.method_18385(0.9F, 1.4F)));
    public static final class_1299<class_1540> FALLING_BLOCK = register("falling_block", new class_1299<>(class_1540::new, class_1311.field_17715, class_4048.method_18385(0.98F, 0.98F)));
    public static final class_1299<class_1657> PLAYER = register("player", new class_1299<>(null, class_1311.field_17715, class_4048.method_18385(0.6F, 1.8F)));

    private final class_4049<T> factory;
    final class_4048 dimensions;

    /**
     * The spawn group is dropped here; Minecraft's EntityType keeps it and returns it from its
     * spawn-group getter.
     */
    public class_1299(class_4049<T> factory, class_1311 group, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String name, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", name), type);
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
