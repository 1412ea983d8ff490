package com.velsavex.binny;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class TimeBrokenEventManager {
    public static final class_2960 TIME_BROKEN_PACKET = new class_2960("binny", "time_broken");

    private static final Map<UUID, Freeze> FROZEN = new HashMap<>();

    private TimeBrokenEventManager() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> tick());
        System.out.println("[BINNY] Time Broken event system registered.");
    }

    // Holds the player's world frozen for the given ticks and shows the player the freeze.
    public static void freeze(class_3222 player, int ticks) {
        FROZEN.put(player.method_5667(), new Freeze(player, player.method_51469(), ticks));
        send(player, true, ticks);
    }

    public static boolean isWorldFrozen(class_3218 world) {
        for (Freeze freeze : FROZEN.values()) {
            if (freeze.world == world) {
                return true;
            }
        }
        return false;
    }

    // Registered after InfinityDimensionManager, so a freeze it starts is counted on that same
    // tick: a freeze of N ticks skips the next N world ticks and ends at the end of the last one,
    // the tick InfinityDimensionManager sends the player to Infinity.
    private static void tick() {
        Iterator<Freeze> iterator = FROZEN.values().iterator();
        while (iterator.hasNext()) {
            Freeze freeze = iterator.next();
            if (freeze.ticks-- > 0) {
                continue;
            }
            iterator.remove();
            send(freeze.player, false, 0);
        }
    }

    private static void send(class_3222 player, boolean freeze, int ticks) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(freeze);
        buf.writeInt(ticks);
        ServerPlayNetworking.send(player, TIME_BROKEN_PACKET, buf);
    }

    private static final class Freeze {
        private final class_3222 player;
        private final class_3218 world;
        private int ticks;

        private Freeze(class_3222 player, class_3218 world, int ticks) {
            this.player = player;
            this.world = world;
            this.ticks = ticks;
        }
    }
}
