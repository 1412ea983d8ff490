// Stand-in for Minecraft's ServerWorld: ticks its time and entities; sends sounds and particles to its players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_3485 structures = new class_3485();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, boolean flat) {
        super(key, false, flat);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public void method_18765(BooleanSupplier shouldKeepTicking) {
        // Advances every tick here; Minecraft advances the time only while the doDaylightCycle
        // rule is on.
        timeOfDay++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) entity.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities);
    }

    public List<class_3222> players() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    public class_3485 method_14183() {
        return structures;
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        double range = Math.max(16.0, 16.0 * volume);
        for (class_3222 p : players()) {
            if (p != except && p.method_5649(x, y, z) <= range * range) p.hear(sound, category, volume, pitch);
        }
    }

    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (class_3222 p : players()) {
            if (p.method_5649(x, y, z) <= 32 * 32) {
                sent++;
                if (p.field_13987 != null && p.field_13987.client != null) {
                    p.field_13987.client.field_1713.add(Math.max(1, count));
                }
            }
        }
        return sent;
    }
}
