/*
 * Counts, per server and per player, the ticks spent eligible, and triggers one jumpscare per
 * world once a player reaches nine minutes. tick must be called every server tick with the server.
 * Its first loop updates the counters and collects eligible players, and its second loop tries to
 * start the scare for those at the limit.
 */
package com.velsavex.binny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class NineMinuteJumpscare {

    /**
     * 20 ticks per second times 60 times 9 gives 10800 ticks.
     */
    public static final int DELAY_TICKS = 20 * 60 * 9;

    private static final String COMPLETED_TAG = "binny_infinity_reached";
    /**
     * Weak keys let a stopped server's counters be dropped; the counts live only in memory.
     */
    private static final Map<MinecraftServer, Map<UUID, PlayerClock>> CLOCKS = new WeakHashMap<>();

    private static final class PlayerClock {
        int playedTicks = 0;
        boolean fired = false;
    }

    private NineMinuteJumpscare() {
    }

    private static boolean eligible(class_3222 player) {
        if (player == null || player.method_7325() || !player.method_5805()) {
            return false;
        }

        class_3218 world = player.method_51469();
        return world != null
                && class_1937.field_25179.equals(world.method_27983());
    }

    public static void tick(Object o) {
        if (!(o instanceof MinecraftServer server)) {
            return;
        }

        List<class_3222> players = server.method_3760().method_14571();
        if (players.isEmpty()) {
            return;
        }

        Map<UUID, PlayerClock> clocks =
                CLOCKS.computeIfAbsent(server, ignored -> new HashMap<>());

        List<class_3222> eligiblePlayers = new ArrayList<>();

        for (class_3222 player : players) {
            if (!eligible(player)) {
                continue;
            }

            PlayerClock clock = clocks.computeIfAbsent(
                    player.method_5667(),
                    ignored -> new PlayerClock()
            );

            // Once a clock has fired, or the player carries the completion tag, it stays fired and
            // the player is skipped on every later tick.
            if (clock.fired || player.method_5752().contains(COMPLETED_TAG)) {
                clock.fired = true;
                continue;
            }

            eligiblePlayers.add(player);

            // Capping at the delay stops further growth, so a player whose start failed stays
            // ready for the next try.
            if (clock.playedTicks < DELAY_TICKS) {
                clock.playedTicks++;
            }
        }

        for (class_3222 player : eligiblePlayers) {
            PlayerClock clock = clocks.get(player.method_5667());

            if (clock.playedTicks < DELAY_TICKS) {
                continue;
            }

            // If begin returns false, the loop tries the next ready player, and this one retries
            // on a later tick.
            if (BinnyJumpscareManager.begin(player)) {
                class_3218 world = player.method_51469();

                // Un jumpscare por dimensión, no uno por cada jugador afectado.
                for (class_3222 other : eligiblePlayers) {
                    if (other.method_51469() == world) {
                        clocks.get(other.method_5667()).fired = true;
                    }
                }

                System.out.println("[BINNY] Scheduled multiplayer jumpscare at 9 minutes (10800 ticks).");

                // Returning after one success limits each tick to a single started jumpscare.
                return;
            }
        }
    }
}
