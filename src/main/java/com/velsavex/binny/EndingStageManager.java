/*
 * Runs a scripted ending scene for one player at a time on the server. start captures the player's
 * position, angles and oldGameMode, forces a fixed mode, records nearby mobs as FrozenMob entries,
 * spawns debris and places the Binny entity, then stores an EndingSession keyed by player UUID in
 * the shared ACTIVE map. The tick handler advances every stored session once per server tick: at
 * FREEZE_TICK it locks player, mobs and debris in place, for the next 112 ticks it slides Binny
 * toward the player, then it builds an enclosed stage and holds everything still until
 * durationTicks, when finish tears the scene down. Sessions advance only after register has been
 * called.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1308;
import net.minecraft.class_1540;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_6089;
import net.minecraft.server.MinecraftServer;

public final class EndingStageManager {
    /**
     * Tick at which the scene freezes; the intro slide then lasts 112 ticks, so the stage is built
     * at tick 120 (8 + 112).
     */
    private static final int FREEZE_TICK = 8;
    /**
     * At most one session per player UUID: start replaces an earlier one, and tick removes a
     * session on the tick it reaches its durationTicks.
     */
    private static final Map<UUID, EndingSession> ACTIVE = new HashMap<>();

    private EndingStageManager() {
    }

    public static void register() {
        // This hook is the only thing that advances sessions, once at the end of every server
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(EndingStageManager::tick);
    }

    /**
     * Returns the same binny it was given. durationTicks is compared with the session's tick count
     * after each increment, so 1 or less ends the scene on its first tick, anything below 120 ends
     * it before the stage is built, and exactly 120 builds the stage and restores it in the same
     * tick.
     */
    public static BinnyEntity start(class_3222 player, BinnyEntity binny, int durationTicks) {
        // An earlier session for this player is finished with finish(false) first, which puts back
        // its blocks, mobs, mode and pose, so the values captured below are the player's real ones
        // and not the old scene's forced state.
        EndingSession previous = ACTIVE.remove(player.method_5667());
        if (previous != null) {
            previous.finish(false);
        }

        class_3218 world = player.method_51469();

        double oldX = player.method_23317();
        double oldY = player.method_23318();
        double oldZ = player.method_23321();
        float oldYaw = player.method_36454();
        float oldPitch = player.method_36455();
        // Kept so finish(false) can put it back; while the session lives, tick forces the fixed
        // mode again whenever it changes.
        class_1934 oldGameMode = player.field_13974.method_14257();
        player.method_7336(class_1934.field_9219);

        // Horizontal forward vector from yaw: yaw 0 gives (0, 1) on X/Z and yaw 90 gives (-1, 0);
        // the blast point sits 3.5 blocks ahead and 1.3 up.
        double yawRadians = Math.toRadians(oldYaw);
        double forwardX = -Math.sin(yawRadians);
        double forwardZ = Math.cos(yawRadians);
        double explosionX = oldX + forwardX * 3.5D;
        double explosionY = oldY + 1.3D;
        double explosionZ = oldZ + forwardZ * 3.5D;

        // Every class_1308 in the player's bounding box grown by 32, except binny, is recorded
        // before any of them is touched, so FrozenMob keeps their flags as they were before the
        // scene.
        List<FrozenMob> frozenMobs = new ArrayList<>();
        List<class_1308> nearbyMobs = world.method_8390(
                class_1308.class,
                player.method_5829().method_1014(32.0D),
                candidate -> candidate != binny
        );
        for (class_1308 mob : nearbyMobs) {
            frozenMobs.add(new FrozenMob(mob));
        }

        // Binny starts 18 blocks ahead with zero angles and is then turned toward the player;
        // freezeTime later recomputes this start from the player's pose at FREEZE_TICK.
        double binnyStartX = oldX + forwardX * 18.0D;
        double binnyStartY = oldY;
        double binnyStartZ = oldZ + forwardZ * 18.0D;
        binny.method_5808(binnyStartX, binnyStartY, binnyStartZ, 0.0F, 0.0F);
        // The same two flag setters that FrozenMob uses to freeze mobs are applied to binny here,
        // before it is added to the world.
        binny.method_5977(true);
        binny.method_5684(true);
        binny.method_5971();
        binny.method_5875(true);
        // Added only after being positioned, so it first appears at the start point.
        world.method_8649(binny);
        facePlayer(binny, player);
        binny.triggerAnim("main_controller", "intro");

        // With no source player passed, the sound plays at the blast point with volume 5 and pitch
        // 0.78.
        world.method_8396(
                null,
                class_2338.method_49637(explosionX, explosionY, explosionZ),
                class_3417.field_15152,
                class_3419.field_15250,
                5.0F,
                0.78F
        );

        world.method_14199(class_2398.field_11221, explosionX, explosionY, explosionZ, 3, 0.7D, 0.7D, 0.7D, 0.0D);
        world.method_14199(class_2398.field_17909, explosionX, explosionY, explosionZ, 3, 0.5D, 0.5D, 0.5D, 0.0D);
        // A 120-particle burst built from a block state, spread 2, 1.7 and 2 on each axis with
        // speed 0.45, after two 3-particle bursts.
        world.method_14199(
                new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()),
                explosionX,
                explosionY,
                explosionZ,
                120,
                2.0D,
                1.7D,
                2.0D,
                0.45D
        );

        // The debris entities are handed to the session so freezeTime, holdFrozenWorld,
        // enterBlackStage and finish can stop and remove them.
        List<class_1540> debris = spawnExplosionDebris(world, player, explosionX, explosionY, explosionZ);

        EndingSession session = new EndingSession(
                player,
                world,
                binny,
                frozenMobs,
                debris,
                oldX,
                oldY,
                oldZ,
                oldYaw,
                oldPitch,
                oldGameMode,
                explosionX,
                explosionY,
                explosionZ,
                durationTicks
        );
        // Stored last; the next server tick counts as tick 1 of this session.
        ACTIVE.put(player.method_5667(), session);
        return binny;
    }

    /**
     * Tries 36 spots around the blast point and returns one falling-block entity per spot that has
     * no block entity, each with a random state from five choices, moving outward along its spot's
     * angle. Skipped spots mean fewer than 36 may come back.
     */
    private static List<class_1540> spawnExplosionDebris(
            class_3218 world,
            class_3222 player,
            double centerX,
            double centerY,
            double centerZ
    ) {
        List<class_1540> result = new ArrayList<>();
        class_5819 random = player.method_6051();
        class_2680[] possibleBlocks = new class_2680[]{
                class_2246.field_10340.method_9564(),
                class_2246.field_10445.method_9564(),
                class_2246.field_28888.method_9564(),
                class_2246.field_10566.method_9564(),
                class_2246.field_10161.method_9564()
        };

        for (int i = 0; i < 36; i++) {
            double angle = random.method_43058() * Math.PI * 2.0D;
            // The spot lies 0.4 plus up to 1.5 blocks out horizontally, and 0.2 plus up to 2
            // blocks above the centre.
            double radius = 0.4D + random.method_43058() * 1.5D;
            class_2338 sourcePos = class_2338.method_49637(
                    centerX + Math.cos(angle) * radius,
                    centerY + 0.2D + random.method_43058() * 2.0D,
                    centerZ + Math.sin(angle) * radius
            );
            // Spots holding a block entity are skipped, because the next lines overwrite that
            // block and write it back.
            if (world.method_8321(sourcePos) != null) {
                continue;
            }

            // The debris state sits in the world only long enough for class_1540.method_40005 to
            // build the entity from it; the original state is then written back, so the block at
            // the spot ends as it was.
            class_2680 original = world.method_8320(sourcePos);
            class_2680 debrisState = possibleBlocks[random.method_43048(possibleBlocks.length)];
            world.method_8501(sourcePos, debrisState);
            class_1540 falling = class_1540.method_40005(world, sourcePos, debrisState);
            world.method_8501(sourcePos, original);

            falling.method_49181();
            // Horizontal speed is 0.28 plus up to 0.38 along the spot's angle, vertical speed 0.28
            // plus up to 0.45, so the pieces fly outward and up.
            double horizontalSpeed = 0.28D + random.method_43058() * 0.38D;
            double verticalSpeed = 0.28D + random.method_43058() * 0.45D;
            falling.method_18800(
                    Math.cos(angle) * horizontalSpeed,
                    verticalSpeed,
                    Math.sin(angle) * horizontalSpeed
            );
            result.add(falling);
        }

        return result;
    }

    /**
     * Within one tick the steps run in this order: force the mode, freeze at tick 8, hold and
     * slide from 8 through 120, build the stage at 120, hold it after 120, and finish once ticks
     * reaches durationTicks. Sessions are removed through the iterator because the loop walks
     * ACTIVE itself.
     */
    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, EndingSession>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            EndingSession session = iterator.next().getValue();
            session.ticks++;

            // Put back on any tick where the player's mode has changed during the scene.
            if (session.player.field_13974.method_14257() != class_1934.field_9219) {
                session.player.method_7336(class_1934.field_9219);
            }

            if (session.ticks == FREEZE_TICK) {
                session.freezeTime();
            }

            // Ticks 8 to 120 inclusive; at tick 120 the hold and the last slide step run before
            // enterBlackStage in the same tick.
            if (session.ticks >= FREEZE_TICK && session.ticks <= FREEZE_TICK + 112) {
                session.holdFrozenWorld();
                session.moveIntroBinny();
            }

            if (session.ticks == FREEZE_TICK + 112) {
                session.enterBlackStage();
            }

            // From tick 121 on.
            if (session.ticks > FREEZE_TICK + 112) {
                session.holdBlackStage();
            }

            // Checked last, so on its tick the earlier steps for that tick have already run.
            if (session.ticks >= session.durationTicks) {
                session.finish(true);
                iterator.remove();
            }
        }
    }

    /**
     * Computes the yaw from binny to the player to match the forward vector used in start: a
     * player 5 blocks toward +X gives atan2(-5, 0) = -90 degrees, and forward for -90 is (1, 0).
     * The same yaw goes to all three setters.
     */
    private static void facePlayer(BinnyEntity binny, class_3222 player) {
        double dx = player.method_23317() - binny.method_23317();
        double dz = player.method_23321() - binny.method_23321();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        binny.method_36456(yaw);
        binny.method_5636(yaw);
        binny.method_5847(yaw);
    }

    /**
     * True from start until the tick that finishes this UUID's session.
     */
    public static boolean binnySceneActive(UUID uuid) {
        return ACTIVE.containsKey(uuid);
    }

    /**
     * One captured mob: its three flags are read at construction, and its position and angles at
     * freeze, so hold can pin it and restore can put the flags back.
     */
    private static final class FrozenMob {
        private final class_1308 mob;
        private final boolean oldAiDisabled;
        private final boolean oldNoGravity;
        private final boolean oldInvisible;
        /**
         * Set only by freeze; hold moves the mob to these values, so it relies on freeze having
         * run first.
         */
        private double x;
        private double y;
        private double z;
        private float yaw;
        private float pitch;

        private FrozenMob(class_1308 mob) {
            this.mob = mob;
            this.oldAiDisabled = mob.method_5987();
            this.oldNoGravity = mob.method_5740();
            this.oldInvisible = mob.method_5767();
        }

        private void freeze() {
            // When method_31481 is true the mob is left alone; hold, hide and restore use the same
            // check.
            if (mob.method_31481()) {
                return;
            }
            this.x = mob.method_23317();
            this.y = mob.method_23318();
            this.z = mob.method_23321();
            this.yaw = mob.method_36454();
            this.pitch = mob.method_36455();
            mob.method_5977(true);
            mob.method_5875(true);
            mob.method_18799(class_243.field_1353);
        }

        private void hold() {
            if (mob.method_31481()) {
                return;
            }
            mob.method_5977(true);
            mob.method_5875(true);
            mob.method_18799(class_243.field_1353);
            // Placing the mob back at the saved spot every tick undoes any movement since the last
            // tick.
            mob.method_5808(x, y, z, yaw, pitch);
        }

        private void hide() {
            if (!mob.method_31481()) {
                // restore later resets this flag from oldInvisible.
                mob.method_5648(true);
            }
        }

        /**
         * Only the three flags are written back; position is not, so a mob stays where hold last
         * put it.
         */
        private void restore() {
            if (mob.method_31481()) {
                return;
            }
            mob.method_5977(oldAiDisabled);
            mob.method_5875(oldNoGravity);
            mob.method_5648(oldInvisible);
        }
    }

    /**
     * All state for one player's scene. The old fields keep the pre-scene pose and mode for
     * finish(false); the locked fields keep the player's pose at FREEZE_TICK, which every hold
     * step and the stage layout reuse; stageOldBlocks keeps each block the stage replaced.
     */
    private static final class EndingSession {
        private final class_3222 player;
        private final class_3218 world;
        private final BinnyEntity binny;
        private final List<FrozenMob> frozenMobs;
        private final List<class_1540> debris;
        /**
         * Filled only by enterBlackStage, and finish writes each saved state back; positions
         * holding a block entity are never added.
         */
        private final Map<class_2338, class_2680> stageOldBlocks = new HashMap<>();
        private final double oldX;
        private final double oldY;
        private final double oldZ;
        private final float oldYaw;
        private final float oldPitch;
        private final class_1934 oldGameMode;
        private final double explosionX;
        private final double explosionY;
        private final double explosionZ;
        private final int durationTicks;

        /**
         * tick increments this before any step, so the first handled tick is 1.
         */
        private int ticks = 0;
        /**
         * Together with blackStageStarted, makes freezeTime and enterBlackStage do their work once
         * and keeps the hold steps idle until then.
         */
        private boolean frozen = false;
        private boolean blackStageStarted = false;
        private double lockedX;
        private double lockedY;
        private double lockedZ;
        private float lockedYaw;
        private float lockedPitch;

        private double binnyStartX;
        private double binnyStartY;
        private double binnyStartZ;
        private double binnyEndX;
        private double binnyEndY;
        private double binnyEndZ;

        private EndingSession(
                class_3222 player,
                class_3218 world,
                BinnyEntity binny,
                List<FrozenMob> frozenMobs,
                List<class_1540> debris,
                double oldX,
                double oldY,
                double oldZ,
                float oldYaw,
                float oldPitch,
                class_1934 oldGameMode,
                double explosionX,
                double explosionY,
                double explosionZ,
                int durationTicks
        ) {
            this.player = player;
            this.world = world;
            this.binny = binny;
            this.frozenMobs = frozenMobs;
            this.debris = debris;
            this.oldX = oldX;
            this.oldY = oldY;
            this.oldZ = oldZ;
            this.oldYaw = oldYaw;
            this.oldPitch = oldPitch;
            this.oldGameMode = oldGameMode;
            this.explosionX = explosionX;
            this.explosionY = explosionY;
            this.explosionZ = explosionZ;
            this.durationTicks = durationTicks;
        }

        /**
         * Runs at FREEZE_TICK. The player may have moved during ticks 1 to 7, so the pose is taken
         * again here, and Binny's path is rebuilt from it: start 18 blocks ahead, end 5.5 blocks
         * ahead along the locked yaw.
         */
        private void freezeTime() {
            if (frozen) {
                return;
            }

            frozen = true;
            lockedX = player.method_23317();
            lockedY = player.method_23318();
            lockedZ = player.method_23321();
            lockedYaw = player.method_36454();
            lockedPitch = player.method_36455();

            for (FrozenMob mob : frozenMobs) {
                mob.freeze();
            }
            // Debris in flight is stopped and given the same flag that FrozenMob sets on mobs.
            for (class_1540 block : debris) {
                if (!block.method_31481()) {
                    block.method_18799(class_243.field_1353);
                    block.method_5875(true);
                }
            }

            double yawRadians = Math.toRadians(lockedYaw);
            double forwardX = -Math.sin(yawRadians);
            double forwardZ = Math.cos(yawRadians);

            binnyStartX = lockedX + forwardX * 18.0D;
            binnyStartY = lockedY;
            binnyStartZ = lockedZ + forwardZ * 18.0D;

            binnyEndX = lockedX + forwardX * 5.5D;
            binnyEndY = lockedY;
            binnyEndZ = lockedZ + forwardZ * 5.5D;

            // Binny jumps back to the new path start, which moveIntroBinny then follows.
            binny.method_5808(binnyStartX, binnyStartY, binnyStartZ, 0.0F, 0.0F);
            facePlayer(binny, player);

            // A sound at the player's block position with volume 1.3 and pitch 0.45, then a single
            // particle at the blast point.
            world.method_8396(
                    null,
                    player.method_24515(),
                    class_3417.field_14879,
                    class_3419.field_15250,
                    1.3F,
                    0.45F
            );
            world.method_14199(class_2398.field_38908, explosionX, explosionY, explosionZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }

        /**
         * Called every tick from 8 to 120; it puts the player back at the locked pose, pins each
         * mob and keeps the debris still, undoing any movement since the last tick.
         */
        private void holdFrozenWorld() {
            if (!frozen) {
                return;
            }

            player.method_18799(class_243.field_1353);
            player.method_14251(world, lockedX, lockedY, lockedZ, lockedYaw, lockedPitch);

            for (FrozenMob mob : frozenMobs) {
                mob.hold();
            }

            for (class_1540 block : debris) {
                if (!block.method_31481()) {
                    block.method_18799(class_243.field_1353);
                    block.method_5875(true);
                }
            }
        }

        /**
         * Smoothstep easing over 112 ticks along the 12.5 blocks from 18 to 5.5 blocks ahead. At
         * tick 36, raw progress is 28/112 = 0.25, eased to 0.0625 * 2.5 = 0.15625, about 1.95
         * blocks covered; at tick 64 it is 0.5, and at tick 120 it is 1, the end point.
         */
        private void moveIntroBinny() {
            if (!frozen || binny.method_31481()) {
                return;
            }

            double usableTicks = 112.0D;
            double progress = (ticks - FREEZE_TICK) / usableTicks;
            // In the range tick calls this for, progress is already 0 to 1; the clamp keeps Binny
            // on the segment anyway.
            progress = Math.max(0.0D, Math.min(progress, 1.0D));
            progress = progress * progress * (3.0D - 2.0D * progress);

            double x = binnyStartX + (binnyEndX - binnyStartX) * progress;
            double y = binnyStartY + (binnyEndY - binnyStartY) * progress;
            double z = binnyStartZ + (binnyEndZ - binnyStartZ) * progress;

            binny.method_5814(x, y, z);
            binny.method_18799(class_243.field_1353);
            facePlayer(binny, player);
        }

        /**
         * Runs once at tick 120: removes debris, hides mobs, then builds a 19 by 9 by 19 box
         * around the locked pose, with the outer layer set to one block state and the inside
         * cleared to field_10124's state.
         */
        private void enterBlackStage() {
            if (blackStageStarted) {
                return;
            }

            blackStageStarted = true;

            for (class_1540 block : debris) {
                if (!block.method_31481()) {
                    block.method_31472();
                }
            }

            for (FrozenMob mob : frozenMobs) {
                mob.hide();
            }

            int centerX = (int) Math.floor(lockedX);
            int centerZ = (int) Math.floor(lockedZ);
            // One below the block the player stands in, so the box's bottom layer is under the
            // player's feet.
            int floorY = (int) Math.floor(lockedY) - 1;

            int minX = centerX - 9;
            int maxX = centerX + 9;
            int minY = floorY;
            int maxY = floorY + 8;
            int minZ = centerZ - 9;
            int maxZ = centerZ + 9;

            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        class_2338 pos = new class_2338(x, y, z);
                        // Block-entity positions are skipped, so they are neither saved nor
                        // overwritten.
                        if (world.method_8321(pos) != null) {
                            continue;
                        }
                        // Saved before the overwrite so finish can write it back.
                        stageOldBlocks.put(pos.method_10062(), world.method_8320(pos));

                        // With lockedY 64.0, floorY is 63 and maxY 71: layers 63 and 71 and the
                        // four sides at plus or minus 9 become walls, and everything between is
                        // cleared.
                        boolean wall = x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ;
                        world.method_8501(pos, wall ? class_2246.field_10458.method_9564() : class_2246.field_10124.method_9564());
                    }
                }
            }

            binny.method_5814(binnyEndX, binnyEndY, binnyEndZ);
            facePlayer(binny, player);
            // Light state with class_6089.field_31187 set to 12, placed 2 above Binny, 3 up midway
            // between Binny and the player, and 3 above the player. Binny stands 5.5 blocks out,
            // so all three spots lie inside the box, and the loop above has already saved their
            // earlier states for finish.
            class_2680 light = class_2246.field_31037.method_9564().method_11657(class_6089.field_31187, 12);
            placeLight(
                    class_2338.method_49637(binny.method_23317(), binny.method_23318() + 2.0D, binny.method_23321()),
                    light
            );
            placeLight(
                    class_2338.method_49637((lockedX + binny.method_23317()) / 2.0D, lockedY + 3.0D, (lockedZ + binny.method_23321()) / 2.0D),
                    light
            );
            placeLight(class_2338.method_49637(lockedX, lockedY + 3.0D, lockedZ), light);

            // Starts the talk animation, then sends an empty START_TALK packet to this player
            // only.
            binny.triggerAnim("main_controller", "talk");
            class_2540 buf = PacketByteBufs.create();
            ServerPlayNetworking.send(player, BinnyMod.START_TALK, buf);
        }

        private void placeLight(class_2338 pos, class_2680 light) {
            // Positions holding a block entity are not overwritten.
            if (world.method_8321(pos) == null) {
                world.method_8501(pos, light);
            }
        }

        /**
         * From tick 121 until finish: pins the player at the locked pose and Binny at its end
         * point, and hides each mob again after pinning it.
         */
        private void holdBlackStage() {
            if (!blackStageStarted) {
                return;
            }

            player.method_18799(class_243.field_1353);
            player.method_14251(world, lockedX, lockedY, lockedZ, lockedYaw, lockedPitch);

            binny.method_18799(class_243.field_1353);
            binny.method_5814(binnyEndX, binnyEndY, binnyEndZ);
            facePlayer(binny, player);

            for (FrozenMob mob : frozenMobs) {
                mob.hold();
                mob.hide();
            }
        }

        /**
         * Order: debris removed, saved blocks written back, mob flags restored, Binny removed.
         * With finalEnding false the player gets oldGameMode and the pre-scene pose back; with
         * true the player keeps the forced mode and the stage pose, EndingLockManager.lockWorld
         * runs, and "THE END" goes to the player's connection handler when it is set. The caller
         * removes the session from ACTIVE.
         */
        private void finish(boolean finalEnding) {
            for (class_1540 block : debris) {
                if (!block.method_31481()) {
                    block.method_31472();
                }
            }

            // If the stage was never built the map is empty, so nothing is written.
            for (Map.Entry<class_2338, class_2680> entry : stageOldBlocks.entrySet()) {
                world.method_8501(entry.getKey(), entry.getValue());
            }

            for (FrozenMob mob : frozenMobs) {
                mob.restore();
            }

            if (binny != null && !binny.method_31481()) {
                binny.method_31472();
            }

            if (!finalEnding) {
                player.method_7336(oldGameMode);
                player.method_14251(world, oldX, oldY, oldZ, oldYaw, oldPitch);
                return;
            }

            MinecraftServer server = world.method_8503();
            EndingLockManager.lockWorld(server);
            if (player.field_13987 != null) {
                player.field_13987.method_14367(class_2561.method_43470("THE END"));
            }
        }
    }
}
