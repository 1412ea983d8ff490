/*
 * Runs at most one Binny jumpscare per server world. begin spawns an invulnerable, gravity-free
 * Binny 1.5 blocks in front of the player, sends packet kind 1 with IMPACT_DELAY, plays the scream
 * and records a Jumpscare in ACTIVE. The end-of-tick callback counts each entry down. When an
 * entry reaches zero it sends packet kind 2 with 20, discards Binny, drops the entry and hands the
 * player to CoopHorror and InfinityComplex. freezeWorld reports true for a world from begin until
 * that impact tick.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.ModEntities;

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
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class BinnyJumpscareManager {
    /**
     * Channel for packet(): each payload is two ints, the kind and then a tick count.
     */
    public static final class_2960 PACKET = new class_2960("binny", "jumpscare");

    // Ticks from the start to Binny's hit: the client freeze that packet(player, 1, ...) asks for,
    // the same 10 ticks CoopHorror gives the followers with packet(p, 1, 10).
    private static final int IMPACT_DELAY = 10;

    /**
     * Keyed by world, which is how begin refuses a second jumpscare in the same world until the
     * first one's impact removes the entry.
     */
    private static final Map<class_3218, Jumpscare> ACTIVE = new HashMap<>();
    private static final Map<UUID, Integer> RANDOM_EVENTS = new HashMap<>();

    private BinnyJumpscareManager() {
    }

    public static void register() {
        // The frozen world does not tick; END_SERVER_TICK still runs and counts the jumpscares down.
        // They are counted before NineMinuteJumpscare, so one begun this tick counts from the next:
        // the world then skips IMPACT_DELAY ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickJumpscares();
            NineMinuteJumpscare.tick(server);
        });

        System.out.println("[BINNY] Jumpscare system registered.");
    }

    /**
     * Returns false and changes nothing if this world already has a jumpscare, or if the entity
     * type gives no Binny.
     */
    public static boolean begin(class_3222 player) {
        class_3218 world = player.method_51469();

        if (ACTIVE.containsKey(world)) {
            return false;
        }

        BinnyEntity binny = ModEntities.BINNY.method_5883(world);

        if (binny == null) {
            return false;
        }

        ACTIVE.put(world, new Jumpscare(player, binny));
        packet(player, 1, IMPACT_DELAY);

        // About 1.5 blocks in front of the player, facing them.
        double yawRadians = Math.toRadians(player.method_36454());
        double x = player.method_23317() - Math.sin(yawRadians) * 1.5D;
        double z = player.method_23321() + Math.cos(yawRadians) * 1.5D;
        // Example: a player at yaw 0 gives sin 0 and cos 1, so Binny stands at (px, pz + 1.5);
        // atan2(-(px - px), pz - (pz + 1.5)) = atan2(0, -1.5) = 180°, the opposite of the player's
        // yaw, so Binny faces them.
        float yaw = (float) Math.toDegrees(Math.atan2(-(player.method_23317() - x), player.method_23321() - z));

        // The position is set with yaw 0 and the yaws are set after it, so the facing from the
        // lines above is the one that stays.
        binny.method_5808(x, player.method_23318(), z, 0.0F, 0.0F);
        binny.method_36456(yaw);
        binny.method_5636(yaw);
        binny.method_5847(yaw);
        // These flags are set before method_8649 adds Binny to the world, so it is already
        // invulnerable and gravity-free when it appears.
        binny.method_5977(true);
        binny.method_5684(true);
        binny.method_5875(true);
        world.method_8649(binny);
        binny.playJumpscare();

        player.method_17356(ModSounds.JUMPSCARE_RAAH, class_3419.field_15250, 1.0F, 1.0F);
        CoopHorror.onJumpscareBegin(player);
        return true;
    }

    /**
     * The server argument is not read; the answer depends only on whether ACTIVE holds this world.
     */
    public static boolean freezeWorld(class_3218 world, MinecraftServer server) {
        return ACTIVE.containsKey(world);
    }

    /**
     * Kind 1 is sent from begin with IMPACT_DELAY, and kind 2 is sent at impact with 20.
     */
    static void packet(class_3222 player, int kind, int ticks) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(kind);
        buf.writeInt(ticks);
        ServerPlayNetworking.send(player, PACKET, buf);
    }

    // Counts the random events each player has had.
    public static void onRandomEvent(class_3222 player) {
        // merge stores 1 for a new UUID and adds 1 to an existing count.
        RANDOM_EVENTS.merge(player.method_5667(), 1, Integer::sum);
    }

    private static void tickJumpscares() {
        Iterator<Jumpscare> iterator = ACTIVE.values().iterator();
        while (iterator.hasNext()) {
            Jumpscare jumpscare = iterator.next();
            // Pre-decrement from IMPACT_DELAY: the 10th call brings the count to 0, and that call
            // fires the impact.
            if (--jumpscare.remainingTicks > 0) {
                continue;
            }

            class_3222 player = jumpscare.player;
            packet(player, 2, 20);
            jumpscare.binny.method_31472();
            // The entry is removed before the callbacks below, so during them this world no longer
            // reads as frozen.
            iterator.remove();
            CoopHorror.onJumpscareImpact(player);
            InfinityComplex.enter(player);
            // A command tag is a set entry, so a player who already has it keeps just the one.
            player.method_5780("binny_infinity_reached");
        }
    }

    private static final class Jumpscare {
        private final class_3222 player;
        private final BinnyEntity binny;
        private int remainingTicks = IMPACT_DELAY;

        private Jumpscare(class_3222 player, BinnyEntity binny) {
            this.player = player;
            this.binny = binny;
        }
    }
}
