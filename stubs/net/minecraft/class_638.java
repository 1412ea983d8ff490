// Stand-in for Minecraft's ClientWorld: the client's view of the world its player is in (blocks and entities are
// read from the integrated server's world); its own clock advances in its tick.
package net.minecraft;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client, class_5321<class_1937> key) {
        super(key, true, false);
        this.client = client;
    }

    private class_3218 server() {
        return client.server.method_3847(method_27983());
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return server().method_8320(pos);
    }

    @Override
    public List<class_1297> entities() {
        return server().entities();
    }

    public void method_8441(BooleanSupplier shouldKeepTicking) {
        timeOfDay++;
    }

    /**
     * Silent; the real one plays it when except is the client player.
     */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    @Override
    public void method_17452(class_2394 effect, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        client.field_1713.add(1);
    }
}
