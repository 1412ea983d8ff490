/*
 * Runs a scripted, per-player cutscene on the server. start records a session keyed by the
 * player's UUID, and the handler that register attaches to the end of each server tick advances
 * every online player's session by one tick, firing stages at fixed tick numbers. First come
 * particles and sounds at the machine, then a hollow box high above it with the player pinned
 * inside facing a spawned Binny who talks, turns away and is removed. After that the box is
 * cleared, the player is placed above the machine, rings of blocks around it are cleared outward,
 * and at tick 500 the session ends. All state sits in the static ACTIVE map, and nothing advances
 * until register has run.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_2183;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class GoodEndingManager {

    /**
     * Sessions keyed by player UUID; a key being present is what marks a scene as running. Entries
     * are removed only when a session reaches tick 500, so a session whose player is not in the
     * server's player list stays in the map without advancing.
     */
    private static final Map<UUID, EndingSession> ACTIVE = new HashMap<>();
    /**
     * Guards register so that a second call does not add a second tick listener, which would
     * advance every session twice per server tick.
     */
    private static boolean registered = false;

    /**
     * Preferred Y for the stage centre. start caps it at the world's height limit minus 6 so that
     * the box ceiling at centre + 5 still fits: with a limit of 256 the centre is min(280, 250) =
     * 250 and the ceiling is at 255.
     */
    private static final int BLACK_BOX_Y = 280;

    private GoodEndingManager() {
    }

    public static void register() {
        if (registered) return;
        registered = true;

        ServerTickEvents.END_SERVER_TICK.register(GoodEndingManager::tickServer);

        System.out.println("[BINNY] Good Ending cinematic registered.");
    }

    /**
     * Does nothing if this player already has a session, so the scene cannot be restarted while it
     * runs. Otherwise it stores the world, the machine position, a stage centre above the machine
     * and the player's current game mode, then sets the scene's game mode and zero velocity at
     * once, before the first tick.
     */
    public static void start(class_3222 player, class_2338 machinePos) {
        UUID id = player.method_5667();

        if (ACTIVE.containsKey(id)) return;

        class_3218 world = player.method_51469();

        class_2338 sourcePos = machinePos.method_10062();
        // The stage keeps the machine's X and Z and only moves up, so the later look-back teleport
        // lands directly above the box's old footprint.
        class_2338 stageCenter = new class_2338(
                machinePos.method_10263(),
                Math.min(BLACK_BOX_Y, world.method_31600() - 6),
                machinePos.method_10260()
        );

        EndingSession session = new EndingSession(
                world,
                sourcePos,
                stageCenter,
                player.field_13974.method_14257()
        );

        ACTIVE.put(id, session);

        player.method_7336(class_1934.field_9219);
        player.method_18799(class_243.field_1353);

        System.out.println("[BINNY] MAIN Good Ending started for " + player.method_5477().getString());
    }

    /**
     * Only players currently in the server's player list are looked up, so each active session
     * gets exactly one step per server tick while its player is online.
     */
    private static void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            EndingSession session = ACTIVE.get(player.method_5667());

            if (session == null) continue;

            tickSession(player, session);
        }
    }

    /**
     * The counter is bumped first, so the first call after start sees tick 1. Each stage is an
     * independent check on the tick value, and several can fire in the same tick. Only tick 70
     * returns early, and no later check matches 70 anyway.
     */
    private static void tickSession(class_3222 player, EndingSession session) {
        session.tick++;

        class_3218 world = session.world;

        // Keep the player's game mode locked and motion stopped.
        if (player.field_13974.method_14257() != class_1934.field_9219) {
            // Reapplied every tick in case anything else changes the mode during the scene.
            player.method_7336(class_1934.field_9219);
        }

        // Velocity is cleared on every tick of the whole scene, not only while the player is boxed
        // in.
        player.method_18799(class_243.field_1353);

        // Machine activates.
        if (session.tick <= 70) {
            // Runs for ticks 1 to 70 inclusive, with the ring radius growing each tick; see
            // machineParticles.
            machineParticles(world, session.sourcePos, session.tick);
        }

        if (session.tick == 1) {
            world.method_8396(null, session.sourcePos, class_3417.field_14891, class_3419.field_15250, 2.0f, 0.45f);
            sendChat(player, "The three materials resonate.");
        }

        if (session.tick == 45) {
            sendChat(player, "Time is collapsing.");
            world.method_8396(null, session.sourcePos, class_3417.field_23116, class_3419.field_15250, 2.0f, 0.55f);
        }

        // Create the Black Box sky arena.
        if (session.tick == 70) {
            // The order matters: the box must exist before the player is teleported onto its
            // floor, and Binny is spawned afterwards so that his first yaw is computed against the
            // player's new position.
            buildBlackBox(world, session.stageCenter);
            teleportIntoBox(player, session.stageCenter);
            spawnBinny(player, session);
            return;
        }

        // Lock the player inside the box.
        if (session.tick > 70 && session.tick < 270) {
            // Covers ticks 71 to 269. The pin ends one tick before the box is removed at 270.
            lockPlayerInBox(player, session.stageCenter);

            if (isAlive(session.binny)) {
                lockCameraOnBinny(player, session.binny);
            }
        }

        // Keep Binny facing the player while he speaks.
        if (session.tick > 70 && session.tick < 215 && isAlive(session.binny)) {
            // Face-toward runs until tick 214. The face-away correction below starts at 216, so
            // tick 215 applies neither.
            faceBinnyTowardsPlayer(session.binny, player);
        }

        // A small silent spawn flash.
        if (session.tick >= 75 && session.tick <= 105 && isAlive(session.binny)) {
            // Eight particles per tick for ticks 75 to 105. The isAlive guard skips this if
            // spawning failed.
            world.method_14199(
                    class_2398.field_23190,
                    session.binny.method_23317(),
                    session.binny.method_23318() + 1.0,
                    session.binny.method_23321(),
                    8,
                    0.55,
                    0.90,
                    0.55,
                    0.06
            );
        }

        // Start Binny's talk animation and voice.
        if (session.tick == 120) {
            // If Binny could not be spawned, the voice plays at the stage centre instead, so the
            // sound cue does not depend on the entity.
            world.method_8396(
                    null,
                    session.binny != null ? session.binny.method_24515() : session.stageCenter,
                    ModSounds.GOOD_ENDING_VOICE,
                    class_3419.field_15250,
                    2.0f,
                    1.0f
            );

            // The animation is attempted only after the voice has started; the first line follows
            // nine ticks later, at 129.
            tryTalkAnimation(session.binny);
        }

        // Binny's first line.
        binnyTimedFirstLine(player, session.tick);

        // Binny's final line.
        if (session.tick == 167) {
            // Fixed tick, 38 ticks after the first line.
            sendPlainDialogue(player, "<Binny> This is not the end.");
        }

        // Dramatic camera finish: Binny turns his head and body away from the player.
        // Keep him facing away until the explosion.
        if (session.tick == 220 && isAlive(session.binny)) {
            // The whoosh is played at Binny's block position, and only if he still exists.
            turnBinnyAwayFromPlayer(session.binny, player);

            // Tiny whoosh cue.
            world.method_8396(null, session.binny.method_24515(), class_3417.field_14696, class_3419.field_15250, 0.60f, 0.55f);
            System.out.println("[BINNY] Good Ending: Binny turned away.");
        }

        // Between camera-turn and explosion, keep correcting yaw in case animations try to rotate him.
        if (session.tick > 215 && session.tick < 250 && isAlive(session.binny)) {
            // Runs for ticks 216 to 249, so his yaw is held away from the player before the
            // tick-220 cue as well as after it.
            keepBinnyFacingAway(session.binny, player);
        }

        // Increase particles only after he has turned away and the explosion is building.
        if (session.tick >= 225 && session.tick < 250 && isAlive(session.binny)) {
            // Thirty-five particles per tick across two kinds for ticks 225 to 249, building up to
            // the removal at 250.
            world.method_14199(class_2398.field_23114, session.binny.method_23317(), session.binny.method_23318() + 1.0, session.binny.method_23321(), 15, 0.70, 1.00, 0.70, 0.04);
            world.method_14199(class_2398.field_11214, session.binny.method_23317(), session.binny.method_23318() + 1.0, session.binny.method_23321(), 20, 0.80, 1.10, 0.80, 0.20);
        }

        // Explode Binny.
        if (session.tick == 250) {
            // Only particles are spawned; method_31472 is then called on the entity and no world
            // explosion is created.
            if (isAlive(session.binny)) {
                // Quick explosion VFX at Binny, without a real explosion.
                world.method_14199(class_2398.field_23190, session.binny.method_23317(), session.binny.method_23318() + 1.0, session.binny.method_23321(), 80, 0.8, 1.2, 0.8, 0.20);
                session.binny.method_31472();
            }

            // Cleared even when he was already gone, so every later isAlive check sees null.
            session.binny = null;

            world.method_8396(null, session.stageCenter, class_3417.field_14879, class_3419.field_15250, 1.5f, 0.45f);
        }

        // Open the black box and show the end world.
        if (session.tick == 270) {
            // Clears the whole 9×9×7 volume to air; the blocks that stood there before the box are
            // not put back.
            removeBlackBox(world, session.stageCenter);

            // Places the viewer 32 blocks above the machine, but no higher than 10 below the
            // height limit: with the machine at Y 64 and a limit of 320 this gives min(310, 96) =
            // 96.
            double watchY = Math.min(world.method_31600() - 10.0, session.sourcePos.method_10264() + 32.0);

            // The player is centred on the machine column; the following call turns the view
            // toward the machine block.
            player.method_14251(
                    world,
                    session.sourcePos.method_10263() + 0.5,
                    watchY,
                    session.sourcePos.method_10260() + 0.5,
                    0.0f,
                    90.0f
            );

            player.method_5702(
                    class_2183.class_2184.field_9851,
                    new class_243(
                            session.sourcePos.method_10263() + 0.5,
                            session.sourcePos.method_10264(),
                            session.sourcePos.method_10260() + 0.5
                    )
            );

            world.method_8396(null, session.sourcePos, class_3417.field_38830, class_3419.field_15250, 3.0f, 0.40f);
        }

        // Collapse the end world.
        if (session.tick == 290) {
            // Every 30 ticks one more square ring is cleared: 0 to 4, then 4 to 8, and so on out
            // to 20. By tick 410 everything within 20 columns of the machine is emptied except the
            // machine's own column.
            collapsePulse(world, session.sourcePos, 0, 4);
        }

        if (session.tick == 320) {
            collapsePulse(world, session.sourcePos, 4, 8);
        }

        if (session.tick == 350) {
            collapsePulse(world, session.sourcePos, 8, 12);
        }

        if (session.tick == 380) {
            collapsePulse(world, session.sourcePos, 12, 16);
        }

        if (session.tick == 410) {
            collapsePulse(world, session.sourcePos, 16, 20);
        }

        // Cinematic title.
        if (session.tick == 440) {
            // Sent as a chat line in two formats, with a sound at the player's block position.
            player.method_7353(
                    class_2561.method_43470("GOOD ENDING")
                            .method_27695(class_124.field_1065, class_124.field_1067),
                    false
            );

            world.method_8396(null, player.method_24515(), class_3417.field_15136, class_3419.field_15250, 1.0f, 0.45f);
        }

        // Finish.
        if (session.tick >= 500) {
            // Removing the entry here makes this the last tick for the session, so the >= check
            // fires only once.
            ACTIVE.remove(player.method_5667());

            // The closing text goes to the player's connection handler through method_14367.
            player.field_13987.method_14367(
                    class_2561.method_43470("GOOD ENDING\n\nThis world is gone.")
            );
        }
    }

    /**
     * The ring radius is 0.8 + min(2.5, tick × 0.025); within the 70 ticks it is used, this grows
     * from 0.825 to 2.55 and never reaches the cap. Five points sit 72° apart and the ring rotates
     * 0.15 rad per tick, with both particle kinds placed just below the block's Y.
     */
    private static void machineParticles(class_3218 world, class_2338 pos, int tick) {
        double radius = 0.8 + Math.min(2.5, tick * 0.025);

        for (int i = 0; i < 5; i++) {
            double angle = tick * 0.15 + (Math.PI * 2.0 * i / 5.0);

            double x = pos.method_10263() + 0.5 + Math.cos(angle) * radius;
            double z = pos.method_10260() + 0.5 + Math.sin(angle) * radius;

            world.method_14199(
                    class_2398.field_23190,
                    x,
                    pos.method_10264() - 1.0,
                    z,
                    2,
                    0.0,
                    0.35,
                    0.0,
                    0.0
            );

            world.method_14199(
                    class_2398.field_22246,
                    x,
                    pos.method_10264() - 1.2,
                    z,
                    1,
                    0.0,
                    0.20,
                    0.0,
                    0.0
            );
        }
    }

    /**
     * Builds a 9×9 footprint (radius 4) spanning 7 layers, from centre − 1 to centre + 5. The
     * walls, floor and ceiling are filled with field_10458 and the 7×7×5 inside is set to air.
     * Whatever stood there is overwritten without being saved.
     */
    private static void buildBlackBox(class_3218 world, class_2338 center) {
        int radius = 4;

        int bottom = center.method_10264() - 1;
        int top = center.method_10264() + 5;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = bottom; y <= top; y++) {
                    class_2338 pos = new class_2338(
                            center.method_10263() + x,
                            y,
                            center.method_10260() + z
                    );

                    boolean wall = Math.abs(x) == radius || Math.abs(z) == radius;
                    boolean floor = y == bottom;
                    boolean ceiling = y == top;

                    if (wall || floor || ceiling) {
                        world.method_8501(pos, class_2246.field_10458.method_9564());
                    } else {
                        world.method_8501(pos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Sets every block of the box volume, shell and inside alike, to air.
     */
    private static void removeBlackBox(class_3218 world, class_2338 center) {
        int radius = 4;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = center.method_10264() - 1; y <= center.method_10264() + 5; y++) {
                    world.method_8501(
                            new class_2338(
                                    center.method_10263() + x,
                                    y,
                                    center.method_10260() + z
                            ),
                            class_2246.field_10124.method_9564()
                    );
                }
            }
        }
    }

    /**
     * Puts the player's feet on the floor layer at the stage centre, 1.5 blocks toward −Z with yaw
     * 0. Binny stands at +2.0 Z, so the two start 3.5 blocks apart along Z.
     */
    private static void teleportIntoBox(class_3222 player, class_2338 center) {
        player.method_14251(
                player.method_51469(),
                center.method_10263() + 0.5,
                center.method_10264(),
                center.method_10260() - 1.5,
                0.0f,
                0.0f
        );
    }

    /**
     * Teleports back only when the distance value from method_5649 exceeds 0.08, so small drift
     * below that is tolerated. The current yaw and pitch are passed through so the camera lock is
     * not reset, and velocity is cleared on every call.
     */
    private static void lockPlayerInBox(class_3222 player, class_2338 center) {
        double x = center.method_10263() + 0.5;
        double y = center.method_10264();
        double z = center.method_10260() - 1.5;

        if (player.method_5649(x, y, z) > 0.08) {
            player.method_14251(
                    player.method_51469(),
                    x,
                    y,
                    z,
                    player.method_36454(),
                    player.method_36455()
            );
        }

        player.method_18799(class_243.field_1353);
    }

    /**
     * Aims the view at a point 1.1 above Binny's feet. It is called every tick of the lock window,
     * so it overrides any turning the player does.
     */
    private static void lockCameraOnBinny(class_3222 player, BinnyEntity binny) {
        if (!isAlive(binny)) return;

        player.method_5702(
                class_2183.class_2184.field_9851,
                new class_243(
                        binny.method_23317(),
                        binny.method_23318() + 1.1,
                        binny.method_23321()
                )
        );
    }

    /**
     * If method_5883 returns null, the session carries on without Binny; every later stage that
     * touches him is guarded by isAlive or a null check.
     */
    private static void spawnBinny(class_3222 player, EndingSession session) {
        BinnyEntity binny = ModEntities.BINNY.method_5883(session.world);

        if (binny == null) {
            System.err.println("[BINNY] Could not create Binny for Good Ending.");
            return;
        }

        binny.method_5808(
                session.stageCenter.method_10263() + 0.5,
                session.stageCenter.method_10264(),
                session.stageCenter.method_10260() + 2.0,
                0.0f,
                0.0f
        );

        binny.method_5684(true);
        binny.method_5875(true);
        binny.method_5977(true);

        // Added to the world before it is stored in the session, so later ticks only ever see a
        // spawned entity.
        session.world.method_8649(binny);
        session.binny = binny;

        faceBinnyTowardsPlayer(binny, player);
        binny.playFightIdle();

        lockCameraOnBinny(player, binny);

        System.out.println("[BINNY] Good Ending Binny spawned facing player.");
    }

    /**
     * Writes the same yaw through three setters so the body, the head and the entity's facing all
     * agree.
     */
    private static void faceBinnyTowardsPlayer(BinnyEntity binny, class_3222 player) {
        float yaw = yawTowards(
                binny.method_23317(),
                binny.method_23321(),
                player.method_23317(),
                player.method_23321()
        );

        binny.method_36456(yaw);
        binny.method_5636(yaw);
        binny.method_5847(yaw);
    }

    /**
     * The opposite direction is the player-facing yaw plus 180, not wrapped; for example −180
     * becomes 0.
     */
    private static void turnBinnyAwayFromPlayer(BinnyEntity binny, class_3222 player) {
        float yawToPlayer = yawTowards(
                binny.method_23317(),
                binny.method_23321(),
                player.method_23317(),
                player.method_23321()
        );

        float awayYaw = yawToPlayer + 180.0f;

        binny.method_36456(awayYaw);
        binny.method_5636(awayYaw);
        binny.method_5847(awayYaw);
    }

    private static void keepBinnyFacingAway(BinnyEntity binny, class_3222 player) {
        turnBinnyAwayFromPlayer(binny, player);
    }

    /**
     * Converts atan2 of the offset into degrees and shifts by −90 to match the world's yaw
     * convention. With Binny at +2.0 Z and the player at −1.5 Z, dx = 0 and dz = −3.5, so atan2
     * gives −90° and the yaw is −180°.
     */
    private static float yawTowards(double fromX, double fromZ, double toX, double toZ) {
        double dx = toX - fromX;
        double dz = toZ - fromZ;

        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }

    /**
     * Tries a public no-arg playTalk first. If that is missing or fails, it falls back to
     * triggerAnim("main_controller", "talk"). Any failure there is swallowed, so the scene never
     * stops over the animation.
     */
    private static void tryTalkAnimation(class_1297 binny) {
        if (!isAlive(binny)) return;

        if (invokeNoArg(binny, "playTalk")) return;

        try {
            java.lang.reflect.Method method = binny.getClass().getMethod("triggerAnim", String.class, String.class);
            method.invoke(binny, "main_controller", "talk");
        } catch (Exception ignored) {
            // Safe fallback: the voice still plays if no talk method exists.
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones. It returns true only if the
     * call finishes, so an exception thrown inside the target method also yields false.
     */
    private static boolean invokeNoArg(Object object, String methodName) {
        try {
            java.lang.reflect.Method method = object.getClass().getMethod(methodName);
            method.invoke(object);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Clears the square ring of columns whose Chebyshev distance d from the centre satisfies inner
     * < d ≤ outer. For (4, 8) that is 17×17 − 9×9 = 208 columns. The first pulse uses inner 0,
     * which skips d = 0, so the centre column is never cleared. Heights run from centre − 12 to
     * centre + 16, clamped to one above the world's bottom and two below its top. Blocks of type
     * field_9987 are left in place.
     */
    private static void collapsePulse(class_3218 world, class_2338 center, int innerRadius, int outerRadius) {
        int minY = Math.max(world.method_31607() + 1, center.method_10264() - 12);
        int maxY = Math.min(world.method_31600() - 2, center.method_10264() + 16);

        for (int x = -outerRadius; x <= outerRadius; x++) {
            for (int z = -outerRadius; z <= outerRadius; z++) {
                int distance = Math.max(Math.abs(x), Math.abs(z));

                if (distance <= innerRadius || distance > outerRadius) {
                    continue;
                }

                for (int y = minY; y <= maxY; y++) {
                    class_2338 pos = new class_2338(
                            center.method_10263() + x,
                            y,
                            center.method_10260() + z
                    );

                    if (!world.method_8320(pos).method_27852(class_2246.field_9987)) {
                        world.method_8501(pos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }

        // The particle spread grows with outerRadius, so later pulses cover a wider area.
        world.method_14199(
                class_2398.field_11236,
                center.method_10263() + 0.5,
                center.method_10264() + 1.0,
                center.method_10260() + 0.5,
                20,
                outerRadius * 0.45,
                6.0,
                outerRadius * 0.45,
                0.08
        );

        world.method_14199(
                class_2398.field_11214,
                center.method_10263() + 0.5,
                center.method_10264() + 1.0,
                center.method_10260() + 0.5,
                200,
                outerRadius * 0.55,
                8.0,
                outerRadius * 0.55,
                0.45
        );

        world.method_8396(null, center, class_3417.field_15152, class_3419.field_15250, 2.5f, 0.40f);
    }

    /**
     * Gray-formatted narrator line, as opposed to sendPlainDialogue, which sends unstyled text for
     * Binny's lines.
     */
    private static void sendChat(class_3222 player, String message) {
        player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1080), false);
    }

    /**
     * Requires a non-null entity that reports alive and is not marked removed; after the tick-250
     * removal this is false.
     */
    private static boolean isAlive(class_1297 entity) {
        return entity != null && entity.method_5805() && !entity.method_31481();
    }

    /**
     * Reports whether a session for this UUID is still in ACTIVE, which stays true until tick 500
     * even while the player is offline.
     */
    public static boolean binnySceneActive(UUID uuid) {
        return ACTIVE.containsKey(uuid);
    }

    private static void sendPlainDialogue(class_3222 player, String message) {
        player.method_7353(class_2561.method_43470(message), false);
    }

    /**
     * Sends Binny's first line at tick 129, after the talk animation has started.
     */
    private static void binnyTimedFirstLine(class_3222 player, int tick) {
        if (tick == 129) {
            sendPlainDialogue(player, "<Binny> I'll see you soon.");
        }
    }

    /**
     * Per-player mutable scene state. The world and positions are fixed at start, while binny and
     * tick change as the scene advances.
     */
    private static final class EndingSession {
        private final class_3218 world;
        private final class_2338 sourcePos;
        private final class_2338 stageCenter;
        private final class_1934 oldGameMode;

        private BinnyEntity binny;
        /**
         * Incremented once per tickSession call; stage checks compare against this count.
         */
        private int tick = 0;

        private EndingSession(
                class_3218 world,
                class_2338 sourcePos,
                class_2338 stageCenter,
                class_1934 oldGameMode
        ) {
            this.world = world;
            this.sourcePos = sourcePos;
            this.stageCenter = stageCenter;
            this.oldGameMode = oldGameMode;
        }
    }
}
