// Stand-in for Minecraft's World: blocks kept by position over a generated base (a flat overworld, or empty),
// entities, and the time of day. Its blocks hold no block entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final boolean flat;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    long timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean isClient, boolean flat) {
        this.key = key;
        this.field_9236 = isClient;
        this.flat = flat;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void setTimeOfDay(long time) {
        timeOfDay = time;
    }

    public abstract MinecraftServer method_8503();

    /**
     * Fixed at 320, and the bottom at -64; Minecraft reads both from the dimension type.
     */
    public int method_31600() {
        return 320;
    }

    public int method_31607() {
        return -64;
    }

    public class_2338 method_43126() {
        return new class_2338(0, 63, 0);
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    private class_2680 base(int y) {
        if (!flat || y > 63 || y < -64) return class_2246.field_10124.method_9564();
        if (y == 63) return class_2246.GRASS_BLOCK.method_9564();
        if (y >= 60) return class_2246.field_10566.method_9564();
        return y == -64 ? class_2246.field_9987.method_9564() : class_2246.field_10340.method_9564();
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(key(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        return state != null ? state : base(pos.method_10264());
    }

    public class_2586 method_8321(class_2338 pos) {
        return null;
    }

    /**
     * The flags argument is ignored, so no neighbour updates or client sync run, unlike in
     * Minecraft.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return false;
        blocks.put(key(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * Makes a new chunk object per call, where Minecraft returns the one loaded chunk.
     */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818(this, chunkX, chunkZ);
    }

    /**
     * The heightmap type is ignored and the first state from the top whose method_26215 is false
     * counts; Minecraft's heightmaps differ by type, e.g. MOTION_BLOCKING_NO_LEAVES skips leaves.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        }
        return method_31607();
    }

    public List<class_1297> entities() {
        return entities;
    }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) return false;
        entity.world = this;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities()) if (e.method_5628() == id && !e.method_31481()) return e;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities())) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);

    public void method_17452(class_2394 effect, boolean force, double x, double y, double z, double vx, double vy, double vz) {
    }
}
