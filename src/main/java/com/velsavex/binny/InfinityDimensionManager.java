/*
 * Sends players to a custom "binny:infinity" dimension after they spend a set time in one world,
 * and builds a grid of walled rooms there on demand. A server tick handler counts each player's
 * ticks in that world. When the count reaches WAIT_TICKS, it pins the player and nearby mobs in
 * place for FREEZE_DURATION ticks, then restores the mobs and teleports the player into a freshly
 * built area. All state lives in static maps and sets keyed by player UUID or packed chunk
 * coordinates; the tick handler and the lifecycle hooks share them, and they are cleared when the
 * server stops. An "infinitytest" command skips the wait and teleports directly.
 */
package com.velsavex.binny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class InfinityDimensionManager {
    /**
     * Registry key for the target dimension; both the command and teleportToInfinity check for a
     * null lookup of it before using it.
     */
    public static final class_5321<class_1937> INFINITY_WORLD =
            class_5321.method_29179(class_7924.field_41223, new class_2960("binny", "infinity"));

    /**
     * Ticks a player must accumulate in the starting world before the freeze; the count is not
     * reset when the player leaves and re-enters that world.
     */
    private static final int WAIT_TICKS = 24000;
    /**
     * Length of the freeze in ticks; also passed to TimeBrokenEventManager.freeze so both run for
     * the same span.
     */
    private static final int FREEZE_DURATION = 40;

    /**
     * Per-player tick counts; reset to 0 only when the dimension lookup fails, otherwise kept
     * until the server stops.
     */
    private static final Map<UUID, Integer> PLAYER_TIMERS = new HashMap<>();
    /**
     * Players currently frozen; an entry here makes tick run tickFreeze instead of counting.
     */
    private static final Map<UUID, FreezeState> FREEZE_STATES = new HashMap<>();
    /**
     * Players who already made the trip this server run; they are never counted or frozen again
     * until SERVER_STOPPED clears the set.
     */
    private static final Set<UUID> COMPLETED_PLAYERS = new HashSet<>();
    /**
     * chunkKey values of rooms built this run, checked before reading the world.
     */
    private static final Set<Long> GENERATED_INFINITY_CHUNKS = new HashSet<>();

    private InfinityDimensionManager() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(InfinityDimensionManager::tick);

        // Puts mob flags back for any freeze still running, so a shutdown mid-freeze does not
        // leave mobs with the freeze's settings.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> FREEZE_STATES.values().forEach(InfinityDimensionManager::restoreFrozenMobs));
        // Static collections outlive a server instance, so they are emptied here to give the next
        // one in the same process a fresh start.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            PLAYER_TIMERS.clear();
            FREEZE_STATES.clear();
            COMPLETED_PLAYERS.clear();
            GENERATED_INFINITY_CHUNKS.clear();
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("infinitytest")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        MinecraftServer server = context.getSource().method_9211();

                        class_3218 infinity = server.method_3847(INFINITY_WORLD);

                        if (infinity == null) {
                            context.getSource().method_9213(class_2561.method_43470("Infinity dimension could not be found."));
                            return 0;
                        }

                        // Builds the 7 by 7 chunks around chunk 0,0 first, so the landing point
                        // 8.5, 64, 8.5 lies inside that chunk's room, just above its floor at y
                        // 63. Unlike the timed path, this does not touch timers, freeze state or
                        // the completed set.
                        generateInfinityArea(infinity, 0, 0, 3);

                        player.method_5848();
                        player.method_14251(infinity, 8.5, 64.0, 8.5, 180.0F, 0.0F);
                        player.method_18799(class_243.field_1353);

                        infinity.method_14199(
                                class_2398.field_23190,
                                player.method_23317(),
                                player.method_23318() + 1.0,
                                player.method_23321(),
                                70,
                                2.0,
                                2.5,
                                2.0,
                                0.04
                        );

                        context.getSource().method_9226(() -> class_2561.method_43470("Entered the Infinity dimension."), false);
                        return 1;
                    }));
        });

        System.out.println("[BINNY] Infinity dimension system registered.");
    }

    private static void tick(MinecraftServer server) {
        // A player in the infinity dimension only gets rooms and InfinityComplex built nearby; a
        // frozen player only advances the freeze; completed players and those outside the world
        // keyed by field_25179 are skipped; only the rest count up.
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();

            if (player.method_51469().method_27983().equals(INFINITY_WORLD)) {
                generateInfinityAroundPlayer(player.method_51469(), player);
                InfinityComplex.buildNear(player);
                continue;
            }

            FreezeState freezeState = FREEZE_STATES.get(playerId);

            if (freezeState != null) {
                tickFreeze(server, player, freezeState);
                continue;
            }

            if (COMPLETED_PLAYERS.contains(playerId)) {
                continue;
            }

            if (!player.method_51469().method_27983().equals(class_1937.field_25179)) {
                continue;
            }

            // Example: a stored count of 23999 becomes 24000 on this tick and starts the freeze;
            // from then on the FREEZE_STATES branch runs first, so the count stops growing.
            int timer = PLAYER_TIMERS.getOrDefault(playerId, 0) + 1;
            PLAYER_TIMERS.put(playerId, timer);

            if (timer >= WAIT_TICKS) {
                startFreeze(player);
            }
        }
    }

    /**
     * Captures the player's pose and every mob found nearby, switches those mobs' AI and gravity
     * off, and registers the state; tickFreeze then enforces the captured poses each tick.
     */
    private static void startFreeze(class_3222 player) {
        class_3218 world = player.method_51469();

        FreezeState state = new FreezeState();
        state.playerPosition = player.method_19538();
        state.playerYaw = player.method_36454();
        state.playerPitch = player.method_36455();
        state.ticks = 0;

        player.method_5848();
        player.method_18799(class_243.field_1353);

        // The player's bounding box is grown by 32 blocks on every side, and the filter keeps only
        // mobs passing class_1309::method_5805.
        class_238 area = player.method_5829().method_1014(32.0);
        List<class_1308> mobs = world.method_8390(
                class_1308.class,
                area,
                class_1309::method_5805
        );

        for (class_1308 mob : mobs) {
            FrozenMob frozenMob = new FrozenMob();
            frozenMob.mob = mob;
            frozenMob.position = mob.method_19538();
            frozenMob.yaw = mob.method_36454();
            frozenMob.pitch = mob.method_36455();
            // The old flags are saved so restoreFrozenMobs can put back whatever the mob had,
            // rather than forcing them off.
            frozenMob.oldAiDisabled = mob.method_5987();
            frozenMob.oldNoGravity = mob.method_5740();

            state.mobs.add(frozenMob);

            mob.method_5977(true);
            mob.method_5875(true);
            mob.method_18799(class_243.field_1353);
        }

        // Stored only after the mob list is complete, so the next tickFreeze sees the full set.
        FREEZE_STATES.put(player.method_5667(), state);
        TimeBrokenEventManager.freeze(player, FREEZE_DURATION);

        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_14879,
                class_3419.field_15256,
                1.4F,
                0.35F
        );

        world.method_14199(
                class_2398.field_38908,
                player.method_23317(),
                player.method_23320(),
                player.method_23321(),
                1,
                0.0,
                0.0,
                0.0,
                0.0
        );

        world.method_14199(
                class_2398.field_11207,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                35,
                3.0,
                2.0,
                3.0,
                0.01
        );

        System.out.println("[BINNY] Time stopped for " + player.method_7334().getName());
    }

    /**
     * Runs once per server tick while the player has a FreezeState; ticks counts 1, 2, and so on,
     * and the transfer happens on the tick it reaches FREEZE_DURATION.
     */
    private static void tickFreeze(MinecraftServer server, class_3222 player, FreezeState state) {
        class_3218 world = player.method_51469();

        state.ticks++;

        // The player is put back at the stored position and facing every tick, which cancels any
        // movement made since the previous tick.
        player.method_18799(class_243.field_1353);
        player.method_14251(
                world,
                state.playerPosition.field_1352,
                state.playerPosition.field_1351,
                state.playerPosition.field_1350,
                state.playerYaw,
                state.playerPitch
        );

        for (FrozenMob frozenMob : state.mobs) {
            class_1308 mob = frozenMob.mob;

            // Mobs that are null or for which method_31481 is true stay in the list and are
            // skipped here and again in restoreFrozenMobs.
            if (mob == null || mob.method_31481()) {
                continue;
            }

            mob.method_18799(class_243.field_1353);
            mob.method_5808(
                    frozenMob.position.field_1352,
                    frozenMob.position.field_1351,
                    frozenMob.position.field_1350,
                    frozenMob.yaw,
                    frozenMob.pitch
            );
        }

        // With FREEZE_DURATION at 40, this fires on ticks 5, 10, up to 40, giving eight bursts.
        if (state.ticks % 5 == 0) {
            world.method_14199(
                    class_2398.field_11207,
                    player.method_23317(),
                    player.method_23318() + 1.0,
                    player.method_23321(),
                    4,
                    4.0,
                    1.5,
                    4.0,
                    0.0
            );
        }

        if (state.ticks >= FREEZE_DURATION) {
            teleportToInfinity(server, player, state);
        }
    }

    /**
     * Mobs are released first so they get their flags back even when the dimension lookup fails.
     */
    private static void teleportToInfinity(MinecraftServer server, class_3222 player, FreezeState state) {
        restoreFrozenMobs(state);

        class_3218 infinity = server.method_3847(INFINITY_WORLD);

        // On failure the freeze ends and the count restarts at 0, so the player waits the full
        // WAIT_TICKS before the next attempt.
        if (infinity == null) {
            System.err.println("[BINNY] ERROR: Could not find dimension binny:infinity");
            FREEZE_STATES.remove(player.method_5667());
            PLAYER_TIMERS.put(player.method_5667(), 0);
            return;
        }

        generateInfinityArea(infinity, 0, 0, 3);

        // Played in the world the player is leaving, since the teleport comes after it.
        player.method_51469().method_8396(
                null,
                player.method_24515(),
                class_3417.field_19344,
                class_3419.field_15256,
                2.0F,
                0.5F
        );

        player.method_14251(infinity, 8.5, 64.0, 8.5, 180.0F, 0.0F);
        player.method_18799(class_243.field_1353);

        infinity.method_14199(
                class_2398.field_23190,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                70,
                2.0,
                2.5,
                2.0,
                0.04
        );

        // Adding to the completed set and dropping the freeze state together end the freeze path
        // in tick for this player.
        COMPLETED_PLAYERS.add(player.method_5667());
        FREEZE_STATES.remove(player.method_5667());

        System.out.println("[BINNY] " + player.method_7334().getName() + " entered the Infinity dimension.");
    }

    /**
     * Resets each tracked mob's two flags to the values captured in startFreeze and zeroes its
     * velocity.
     */
    private static void restoreFrozenMobs(FreezeState state) {
        for (FrozenMob frozenMob : state.mobs) {
            class_1308 mob = frozenMob.mob;

            if (mob == null || mob.method_31481()) {
                continue;
            }

            mob.method_5977(frozenMob.oldAiDisabled);
            mob.method_5875(frozenMob.oldNoGravity);
            mob.method_18799(class_243.field_1353);
        }
    }

    private static void generateInfinityAroundPlayer(class_3218 world, class_3222 player) {
        // The arithmetic shift floors, so block x -1 maps to chunk -1 and block x 15 to chunk 0.
        int playerChunkX = player.method_31477() >> 4;
        int playerChunkZ = player.method_31479() >> 4;

        generateInfinityArea(world, playerChunkX, playerChunkZ, 3);
    }

    /**
     * Covers a square of (2·radius+1)² chunks; radius 3 gives 49 calls, and already built chunks
     * return at once.
     */
    private static void generateInfinityArea(class_3218 world, int centerChunkX, int centerChunkZ, int radius) {
        for (int chunkX = centerChunkX - radius; chunkX <= centerChunkX + radius; chunkX++) {
            for (int chunkZ = centerChunkZ - radius; chunkZ <= centerChunkZ + radius; chunkZ++) {
                generateInfinityChunk(world, chunkX, chunkZ);
            }
        }
    }

    /**
     * Builds one 16 by 16 room: floor at y 63, walls from y 64 to 70 on the chunk edges with
     * doorways, and ceiling at y 71.
     */
    private static void generateInfinityChunk(class_3218 world, int chunkX, int chunkZ) {
        long key = chunkKey(chunkX, chunkZ);

        // A chunk whose floor already stands was built before, in this run or an earlier one.
        if (GENERATED_INFINITY_CHUNKS.contains(key) || !world.method_8320(new class_2338(chunkX << 4, 63, chunkZ << 4)).method_26215()) {
            return;
        }

        world.method_8497(chunkX, chunkZ);

        int startX = chunkX << 4;
        int startZ = chunkZ << 4;

        // Floor with a grid line every four blocks.
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                class_2338 floor = new class_2338(startX + localX, 63, startZ + localZ);

                // Lines fall on local positions 0, 4, 8 and 12 in each direction, giving 112 line
                // blocks and 144 fill blocks out of 256.
                if (localX % 4 == 0 || localZ % 4 == 0) {
                    world.method_8652(floor, class_2246.field_28896.method_9564(), 3);
                } else {
                    world.method_8652(floor, class_2246.field_28892.method_9564(), 3);
                }
            }
        }

        // Ceiling.
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                class_2338 ceiling = new class_2338(startX + localX, 71, startZ + localZ);
                world.method_8652(ceiling, class_2246.field_10038.method_9564(), 3);
            }
        }

        // Walls.
        for (int y = 64; y <= 70; y++) {
            for (int i = 0; i < 16; i++) {
                setWallBlock(world, startX + i, y, startZ, i, y);
                setWallBlock(world, startX + i, y, startZ + 15, i, y);
                setWallBlock(world, startX, y, startZ + i, i, y);
                setWallBlock(world, startX + 15, y, startZ + i, i, y);
            }
        }

        // Four blocks just below the ceiling in the center of each chunk.
        world.method_8652(new class_2338(startX + 7, 70, startZ + 7), class_2246.field_10174.method_9564(), 3);
        world.method_8652(new class_2338(startX + 8, 70, startZ + 7), class_2246.field_10174.method_9564(), 3);
        world.method_8652(new class_2338(startX + 7, 70, startZ + 8), class_2246.field_10174.method_9564(), 3);
        world.method_8652(new class_2338(startX + 8, 70, startZ + 8), class_2246.field_10174.method_9564(), 3);

        // The key is added only after every write, so a chunk counts as built once all its blocks
        // are placed.
        GENERATED_INFINITY_CHUNKS.add(key);
    }

    /**
     * sidePosition is the index along the wall; positions 7 and 8 at y 64 to 66 form a 2 wide, 3
     * tall opening in the middle of each wall, lining up with the matching opening in the
     * neighbouring room.
     */
    private static void setWallBlock(class_3218 world, int x, int y, int z, int sidePosition, int blockY) {
        boolean doorway = (sidePosition == 7 || sidePosition == 8) && blockY <= 66;

        if (doorway) {
            world.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 3);
            return;
        }

        world.method_8652(new class_2338(x, y, z), class_2246.field_10172.method_9564(), 3);
    }

    /**
     * Packs chunkX into the high 32 bits and chunkZ into the low 32; the mask stops a negative
     * chunkZ from sign-extending over the chunkX half. Example: chunkX 1 and chunkZ -1 give
     * 0x1FFFFFFFF.
     */
    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xffffffffL);
    }

    /**
     * Per-player freeze data: the pose to pin the player to, the tick count, and the mobs caught
     * at the start.
     */
    private static final class FreezeState {
        private class_243 playerPosition;
        private float playerYaw;
        private float playerPitch;
        private int ticks;
        private final List<FrozenMob> mobs = new ArrayList<>();
    }

    /**
     * A mob caught in a freeze, with the pose to pin it to and the two flags to restore
     * afterwards.
     */
    private static final class FrozenMob {
        private class_1308 mob;
        private class_243 position;
        private float yaw;
        private float pitch;
        private boolean oldAiDisabled;
        private boolean oldNoGravity;
    }
}
