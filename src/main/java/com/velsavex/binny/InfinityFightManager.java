/*
 * Stages a scripted fight between a Binny and a Collar entity for a player in the Infinity
 * dimension, driven by a server tick hook. A scene starts from the fighttest command or when a
 * player there passes InfinityComplex.isThreshold. startScene offers the player to CoopHorror
 * first; otherwise startSceneSingle builds the arena, spawns both actors and stores a FightScene.
 * Each tick, tickScene dispatches to the DIALOGUE, FIGHT, DEATH or ENDING handler, while setCamera
 * places the player as the camera. State sits in three static collections keyed by player UUID,
 * held in memory only. finishScene and cleanupScene remove the actors and restore the saved game
 * mode.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.CollarEntity;
import com.velsavex.binny.entity.ModEntities;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_2170;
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

/**
 * Cinematic Binny vs Collar cutscene.
 *
 * The player watches from scripted camera positions while Binny and Collar
 * fight each other, then is returned to the overworld spawn.
 */
public final class InfinityFightManager {
    private static final int WAIT_INSIDE_INFINITY = 20 * 120;
    private static final int DIALOGUE_AUDIO_TICKS = 1180;
    private static final int DIALOGUE_START_DELAY = 20;
    /**
     * Counted in dialogue ticks, which start at 1: the fight begins 1190 ticks after the dialogue
     * sound plays at tick 20, and 183 ticks after the last subtitle at tick 1027.
     */
    private static final int FIGHT_START_TICK = 1210;

    /**
     * All actors, particles and the arena are placed around this height; snapAttackDistance also
     * pins attackers to it.
     */
    private static final double FLOOR_Y = 90.0D;

    /**
     * Start points sit 10 blocks apart on the line z = 207, centred on x = 200.5; startSceneSingle
     * places Collar with CENTER_Z, which holds the same value as BINNY_START_Z.
     */
    private static final double BINNY_START_X = 195.5D;
    private static final double BINNY_START_Z = 207.0D;
    private static final double COLLAR_START_X = 205.5D;
    private static final double COLLAR_START_Z = 207.0D;
    /**
     * Meeting points for the opening walk: each is 1.85 blocks from x = 200.5, which leaves the
     * two actors 3.7 apart, and each lies 3.15 blocks from its start point.
     */
    private static final double BINNY_CENTER_X = 198.65D;
    private static final double COLLAR_CENTER_X = 202.35D;
    private static final double CENTER_Z = 207.0D;

    /**
     * Default camera point, 12.5 blocks toward lower z from the arena centre and 1.5 above the
     * floor; it is also where the player is first placed.
     */
    private static final double WATCH_X = 200.5D;
    private static final double WATCH_Y = FLOOR_Y + 1.5D;
    private static final double WATCH_Z = 194.5D;

    /**
     * Ticks each player has spent in the Infinity dimension with no scene; dropped whenever they
     * leave it or a scene starts or ends.
     */
    private static final Map<UUID, Integer> infinityTimers = new HashMap<>();
    /**
     * Active scene per player; an entry here is what routes tickPlayer into tickScene.
     */
    private static final Map<UUID, FightScene> scenes = new HashMap<>();
    /**
     * Players who reached finishScene; tickPlayer does not auto-start another scene for them until
     * resetPlayerScene clears the entry through the command.
     */
    private static final Set<UUID> completedPlayers = new HashSet<>();

    private InfinityFightManager() {
    }

    /**
     * Must be called once during initialisation: it hooks tickServer to the end of every server
     * tick and registers the fighttest command.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(InfinityFightManager::tickServer);

        // The command is gated by method_9259(2) on its source. It first clears any old scene and
        // completion mark so the fight can be replayed, then moves the caller to the watch point
        // and starts a scene. It returns 0 when the server or the Infinity world is missing and 1
        // otherwise.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("fighttest").requires(source -> source.method_9259(2)).executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    MinecraftServer server = player.method_5682();
                    if (server == null) {
                        return 0;
                    }

                    class_3218 infinity = server.method_3847(InfinityDimensionManager.INFINITY_WORLD);
                    if (infinity == null) {
                        player.method_7353(class_2561.method_43470("[BINNY] Infinity world not found.").method_27692(class_124.field_1061), false);
                        return 0;
                    }

                    resetPlayerScene(player);
                    player.method_14251(infinity, WATCH_X, WATCH_Y, WATCH_Z, 0.0F, 0.0F);
                    startScene(player, infinity);
                    return 1;
                })));

        System.out.println("[BINNY] Infinity cinematic fight registered.");
    }

    /**
     * Runs after each server tick and visits every player returned by method_14571; per-player
     * work is independent.
     */
    private static void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayer(player);
        }

    }

    /**
     * Order matters: an active scene is always ticked first, even outside the dimension, so
     * tickScene can notice the player has left and clean up. Without a scene, leaving the
     * dimension only drops the timer, and a completed player is skipped before any timer is
     * counted.
     */
    private static void tickPlayer(class_3222 player) {
        UUID playerId = player.method_5667();
        FightScene scene = scenes.get(playerId);

        if (scene != null) {
            tickScene(player, scene);
            return;
        }

        if (!player.method_51469().method_27983().equals(InfinityDimensionManager.INFINITY_WORLD)) {
            infinityTimers.remove(playerId);
            return;
        }

        if (completedPlayers.contains(playerId)) return;

        int next = infinityTimers.getOrDefault(playerId, 0) + 1;
        infinityTimers.put(playerId, next);

        // The start test is left to InfinityComplex.isThreshold; the counted timer is not read
        // here.
        if (InfinityComplex.isThreshold(player)) {
            startScene(player, player.method_51469());
        }
    }

    /**
     * Returns at once if the player already has a scene. The arena is rebuilt before spawning, and
     * the game mode is read before it is switched so that it can be restored later.
     */
    private static void startSceneSingle(class_3222 player, class_3218 world) {
        UUID playerId = player.method_5667();
        if (scenes.containsKey(playerId)) return;

        buildArena(world);

        class_1934 oldGameMode = player.field_13974.method_14257();
        player.method_7336(class_1934.field_9219);
        player.method_14251(world, WATCH_X, WATCH_Y, WATCH_Z, 0.0F, 0.0F);

        // method_5883 may yield null. In that case the saved game mode is restored and no scene is
        // recorded, though the arena stays built and the player stays at the watch point.
        BinnyEntity binny = ModEntities.BINNY.method_5883(world);
        CollarEntity collar = ModEntities.COLLAR.method_5883(world);

        if (binny == null || collar == null) {
            player.method_7336(oldGameMode);
            player.method_7353(class_2561.method_43470("[BINNY] Could not spawn fight entities.").method_27692(class_124.field_1061), false);
            return;
        }

        // Yaw -90 and 90 match what yawTowards gives for these positions: Binny looking toward +x
        // gets atan2(0, 10) = 0°, and minus 90 gives -90.
        binny.method_5808(BINNY_START_X, FLOOR_Y, BINNY_START_Z, -90.0F, 0.0F);
        collar.method_5808(COLLAR_START_X, FLOOR_Y, CENTER_Z, 90.0F, 0.0F);

        // The same three flags are set on both actors; the method_5875 flag is cleared again on
        // Collar when the death blow lands.
        binny.method_5977(true);
        collar.method_5977(true);
        binny.method_5684(true);
        collar.method_5684(true);
        binny.method_5875(true);
        collar.method_5875(true);

        world.method_8649(binny);
        world.method_8649(collar);

        faceEachOther(binny, collar);
        playBinnyIdle(binny);
        playCollarIdle(collar);

        // Storing the scene also drops the auto-start timer, so the next tick routes this player
        // into tickScene.
        FightScene scene = new FightScene(oldGameMode, binny, collar);
        scenes.put(playerId, scene);
        infinityTimers.remove(playerId);

        System.out.println("[BINNY] Infinity cinematic scene started.");
    }

    /**
     * Leaving the Infinity dimension ends the scene through cleanupScene. The game mode set at
     * start is forced back every tick, and method_18799 is called with class_243.field_1353 before
     * the stage is dispatched.
     */
    private static void tickScene(class_3222 player, FightScene scene) {
        if (!player.method_51469().method_27983().equals(InfinityDimensionManager.INFINITY_WORLD)) {
            cleanupScene(player, scene);
            return;
        }

        if (player.field_13974.method_14257() != class_1934.field_9219) {
            player.method_7336(class_1934.field_9219);
        }

        player.method_18799(class_243.field_1353);

        // Exactly one stage handler runs per tick. Each handler resets scene.tick to 0 when it
        // advances the stage, so the next handler's first tick is 1.
        if (scene.stage == Stage.DIALOGUE) {
            tickDialogue(player, scene);
            return;
        }

        if (scene.stage == Stage.FIGHT) {
            tickFight(player, scene);
            return;
        }

        if (scene.stage == Stage.DEATH) {
            tickDeath(player, scene);
            return;
        }

        if (scene.stage == Stage.ENDING) {
            tickEnding(player, scene);
        }
    }

    /**
     * The tick is incremented before use, so the first dialogue tick is 1. If either actor is gone
     * or fails valid, the whole scene is cleaned up.
     */
    private static void tickDialogue(class_3222 player, FightScene scene) {
        scene.tick++;

        BinnyEntity binny = scene.binny;
        CollarEntity collar = scene.collar;
        if (!valid(binny) || !valid(collar)) {
            cleanupScene(player, scene);
            return;
        }

        faceEachOther(binny, collar);
        setCamera(player, WATCH_X, WATCH_Y, WATCH_Z, WATCH_X, FLOOR_Y + 1.2D, CENTER_Z);

        // Idle animations are replayed once shortly after spawn, in addition to the call in
        // startSceneSingle.
        if (scene.tick == 2) {
            playBinnyIdle(binny);
            playCollarIdle(collar);
        }

        // The dialogue sound plays once at the block under the arena centre, (200, 90, 207) after
        // the int casts, at volume 3.
        if (scene.tick == DIALOGUE_START_DELAY) {
            player.method_51469().method_8396(null, new class_2338((int) WATCH_X, (int) FLOOR_Y, (int) CENTER_Z),
                    ModSounds.BINNY_COLLAR_DIALOGUE, class_3419.field_15250, 3.0F, 1.0F);
            System.out.println("[BINNY] Binny / Collar dialogue started.");
        }

        // Subtitle timings are relative to the sound start: d = 10 is dialogue tick 30.
        int d = scene.tick - DIALOGUE_START_DELAY;
        // Subtitles go to chat, not the action bar.
        if (d == 10) sendPlainDialogue(player, "<Collar> You really thought I'd never figure it out, Binny?");
if (d == 77) sendPlainDialogue(player, "<Binny> You weren't supposed to figure anything out.");
if (d == 127) sendPlainDialogue(player, "<Binny> You were supposed to follow orders.");
if (d == 172) sendPlainDialogue(player, "<Collar> I kept everything running for you.");
if (d == 209) sendPlainDialogue(player, "<Collar> Even when you disappeared.");
if (d == 243) sendPlainDialogue(player, "<Binny> And you thought that made you important?");
if (d == 296) sendPlainDialogue(player, "<Collar> Maybe not important.");
if (d == 342) sendPlainDialogue(player, "<Collar> But I was loyal.");
if (d == 399) sendPlainDialogue(player, "<Binny> Loyalty only matters while it's useful.");
if (d == 483) sendPlainDialogue(player, "<Collar> So that's it?");
if (d == 525) sendPlainDialogue(player, "<Collar> After everything I did, you just throw me away?");
if (d == 667) sendPlainDialogue(player, "<Binny> I don't need you anymore.");
if (d == 712) sendPlainDialogue(player, "<Collar> You used me.");
if (d == 748) sendPlainDialogue(player, "<Binny> Yes.");
if (d == 785) sendPlainDialogue(player, "<Collar> You betrayed me.");
if (d == 842) sendPlainDialogue(player, "<Binny> I replaced you.");
if (d == 922) sendPlainDialogue(player, "<Collar> You'll regret that.");
if (d == 1007) sendPlainDialogue(player, "<Binny> Then prove me wrong.");

        // Switching to FIGHT with the tick reset to 0 starts the walk animations here; tickFight
        // replays them on its own tick 1.
        if (scene.tick >= FIGHT_START_TICK) {
            scene.stage = Stage.FIGHT;
            scene.tick = 0;
            playBinnyWalk(binny);
            playCollarWalk(collar);
            player.method_51469().method_8396(null, new class_2338((int) WATCH_X, (int) FLOOR_Y, (int) CENTER_Z),
                    class_3417.field_38068, class_3419.field_15251, 2.0F, 0.65F);
            System.out.println("[BINNY] Dialogue finished. Cinematic fight begins.");
        }
    }

    /**
     * Timeline of beats keyed on the stage tick t. Each window that returns early blocks all later
     * beats for that tick, so windows must stay in ascending order. Ticks not covered by any
     * window, such as 127 to 139, leave the camera where the last beat put it.
     */
    private static void tickFight(class_3222 player, FightScene scene) {
        scene.tick++;
        int t = scene.tick;

        BinnyEntity binny = scene.binny;
        CollarEntity collar = scene.collar;
        class_3218 world = player.method_51469();

        if (!valid(binny) || !valid(collar)) {
            cleanupScene(player, scene);
            return;
        }

        faceEachOther(binny, collar);

        if (t == 1) {
            playBinnyWalk(binny);
            playCollarWalk(collar);
        }

        // Both actors start 3.15 blocks from their meeting points. At 0.055 per tick they arrive
        // after about 58 ticks, inside this 65-tick window, and moveTowards stops them once they
        // are within 0.03.
        if (t <= 65) {
            moveTowards(binny, BINNY_CENTER_X, FLOOR_Y, CENTER_Z, 0.055D);
            moveTowards(collar, COLLAR_CENTER_X, FLOOR_Y, CENTER_Z, 0.055D);
            cinematicWideCamera(player);
            return;
        }

        if (t == 66) {
            playBinnyIdle(binny);
            playCollarIdle(collar);
            pulseGround(world, WATCH_X, FLOOR_Y, CENTER_Z);
        }

        if (t < 95) {
            cinematicLowCamera(player);
            return;
        }

        if (t == 95) playCollarWalk(collar);
        if (t >= 95 && t < 112) {
            // The goal is recomputed each tick from Binny's current position, 1.35 blocks on its
            // +x side.
            moveTowards(collar, binny.method_23317() + 1.35D, FLOOR_Y, binny.method_23321(), 0.12D);
            sideCamera(player);
            return;
        }

        if (t == 112) playCollarAttack01(collar);
        if (t == 121) {
            // The hit first snaps Collar to exactly 1.05 blocks from Binny along their current
            // line, so the knock-back of 0.75 leaves Binny 1.8 blocks away.
            snapAttackDistance(collar, binny, 1.05D);
            impact(world, binny, false);
            playBinnyHit(binny);
            knockAway(binny, collar, 0.75D);
            cameraShake(player, t);
        }
        // The shake continues for five more ticks; the parity of t flips the offset each time.
        if (t >= 122 && t <= 126) cameraShake(player, t);

        if (t == 140) {
            playBinnyIdle(binny);
            playCollarIdle(collar);
        }

        if (t >= 140 && t < 170) {
            cinematicCloseCamera(player, binny);
            return;
        }

        if (t == 170) playBinnyWalk(binny);
        if (t >= 170 && t < 190) {
            // Binny closes in from Collar's -x side at 0.16 per tick.
            moveTowards(binny, collar.method_23317() - 1.30D, FLOOR_Y, collar.method_23321(), 0.16D);
            sideCamera(player);
            return;
        }

        if (t == 190) playBinnyAttack01(binny);
        if (t == 199) {
            snapAttackDistance(binny, collar, 1.00D);
            impact(world, collar, false);
            playCollarHit(collar);
            knockAway(collar, binny, 1.10D);
            cameraShake(player, t);
        }
        if (t >= 200 && t <= 204) cameraShake(player, t);

        if (t == 230) {
            playCollarIdle(collar);
            world.method_8396(null, collar.method_24515(), class_3417.field_14713, class_3419.field_15251, 0.9F, 0.45F);
        }
        if (t >= 230 && t < 260) {
            energyAround(world, collar);
            cinematicCloseCamera(player, collar);
            return;
        }

        if (t == 260) playCollarWalk(collar);
        if (t >= 260 && t < 275) {
            // No camera call in this window, so the view stays on the last close-up of Collar.
            moveTowards(collar, binny.method_23317() + 1.20D, FLOOR_Y, binny.method_23321(), 0.18D);
            return;
        }

        if (t == 275) playCollarAttack02(collar);
        if (t == 285) {
            snapAttackDistance(collar, binny, 0.95D);
            heavyImpact(world, binny);
            playBinnyHit(binny);
            knockAway(binny, collar, 1.35D);
            cameraShake(player, t);
        }

        if (t == 310) {
            playCollarIdle(collar);
            playBinnyIdle(binny);
        }
        if (t >= 310 && t < 345) {
            cinematicWideCamera(player);
            return;
        }

        if (t == 345) playBinnyWalk(binny);
        if (t >= 345 && t < 360) {
            moveTowards(binny, collar.method_23317() - 1.10D, FLOOR_Y, collar.method_23321(), 0.20D);
            return;
        }

        if (t == 360) playBinnyAttack02(binny);
        if (t == 371) {
            snapAttackDistance(binny, collar, 0.90D);
            heavyImpact(world, collar);
            playCollarHit(collar);
            knockAway(collar, binny, 1.55D);
            cameraShake(player, t);
        }

        // A single call with speed 0.80 moves Collar at most 0.8 blocks toward its goal in one
        // jump, not a walk over several ticks.
        if (t == 405) {
            playCollarWalk(collar);
            moveTowards(collar, binny.method_23317() + 1.10D, FLOOR_Y, binny.method_23321(), 0.80D);
        }
        if (t == 410) playCollarAttack01(collar);
        // This exchange runs with no early returns and no snap, so the impacts use wherever
        // knock-back left the actors; knockAway skips the push if they overlap.
        if (t == 418) {
            impact(world, binny, false);
            playBinnyHit(binny);
            knockAway(binny, collar, 0.55D);
        }
        if (t == 435) playBinnyAttack01(binny);
        if (t == 444) {
            impact(world, collar, false);
            playCollarHit(collar);
            knockAway(collar, binny, 0.70D);
        }
        if (t == 460) playCollarAttack02(collar);
        if (t == 470) {
            heavyImpact(world, binny);
            playBinnyHit(binny);
            knockAway(binny, collar, 0.90D);
        }

        if (t == 500) {
            playBinnyIdle(binny);
            playCollarIdle(collar);
            world.method_8396(null, binny.method_24515(), class_3417.field_38068, class_3419.field_15251, 2.0F, 0.35F);
        }
        // Sixty ticks of charge-up keep the camera on Binny and draw the shrinking particle ring.
        if (t >= 500 && t < 560) {
            finalChargeParticles(world, binny, t);
            cinematicFinalCamera(player, binny);
            return;
        }

        if (t == 560) {
            playBinnyFinalAttack(binny);
            world.method_8396(null, binny.method_24515(), class_3417.field_38831, class_3419.field_15251, 3.0F, 0.55F);
        }
        // Ticks 561 to 565 fall through with no movement or camera update before Binny's final
        // dash.
        if (t >= 566 && t < 578) {
            moveTowards(binny, collar.method_23317() - 0.85D, FLOOR_Y, collar.method_23321(), 0.24D);
            cinematicFinalCamera(player, binny);
            return;
        }

        // The death blow: Collar is snapped to 0.75 blocks, gets the largest particle burst, has
        // its method_5875 flag cleared and is given the vector (0.32, 0.18, -0.08) through
        // method_18800 before the stage switches to DEATH.
        if (t == 578) {
            snapAttackDistance(binny, collar, 0.75D);
            ultimateImpact(world, collar);
            playCollarDeath(collar);
            collar.method_5875(false);
            collar.method_18800(0.32D, 0.18D, -0.08D);
            scene.stage = Stage.DEATH;
            scene.tick = 0;
        }
    }

    /**
     * Unlike the earlier stages, a missing actor does not end the scene here: each step is guarded
     * by valid, so the timeline runs on to ENDING regardless.
     */
    private static void tickDeath(class_3222 player, FightScene scene) {
        scene.tick++;
        int t = scene.tick;
        class_3218 world = player.method_51469();
        BinnyEntity binny = scene.binny;
        CollarEntity collar = scene.collar;

        if (valid(binny) && valid(collar)) faceEachOther(binny, collar);
        if (valid(collar)) setCamera(player, 203.5D, FLOOR_Y + 2.2D, CENTER_Z - 6.0D,
                collar.method_23317(), collar.method_23318() + 0.8D, collar.method_23321());

        if (t == 20 && valid(collar)) {
            world.method_14199(class_2398.field_11204, collar.method_23317(), FLOOR_Y + 0.1D, collar.method_23321(),
                    30, 0.8D, 0.15D, 0.8D, 0.025D);
            world.method_8396(null, collar.method_24515(), class_3417.field_14928, class_3419.field_15251, 1.4F, 0.7F);
        }

        // From tick 95 Collar dissolves every tick; the dissolve on tick 125 runs before the
        // removal in that same tick, so it lasts 31 ticks.
        if (t < 95) return;

        if (valid(collar)) soulDissolve(world, collar);

        if (t == 110) {
            player.method_7353(class_2561.method_43470("Collar Left the game").method_27692(class_124.field_1054), false);
        }

        if (t == 125) {
            // Once removed, Collar fails valid, so the death camera and the dissolve stop and only
            // Binny remains.
            if (valid(collar)) collar.method_31472();
            if (valid(binny)) playBinnyIdle(binny);
        }

        // After 155 ticks the scene moves on to a 70-tick ending.
        if (t >= 155) {
            scene.stage = Stage.ENDING;
            scene.tick = 0;
        }
    }

    /**
     * Watches Binny from 8 blocks toward lower z of the arena centre; the scene finishes on ending
     * tick 70, about 3.5 seconds at 20 ticks per second.
     */
    private static void tickEnding(class_3222 player, FightScene scene) {
        scene.tick++;
        BinnyEntity binny = scene.binny;

        if (valid(binny)) setCamera(player, WATCH_X, FLOOR_Y + 2.0D, CENTER_Z - 8.0D,
                binny.method_23317(), binny.method_23318() + 1.0D, binny.method_23321());

        if (scene.tick == 20) {
            player.method_51469().method_8396(null, new class_2338((int) WATCH_X, (int) FLOOR_Y, (int) CENTER_Z),
                    class_3417.field_38068, class_3419.field_15251, 1.2F, 0.4F);
        }

        if (scene.tick >= 70) finishScene(player, scene);
    }

    /**
     * If no server is available it returns before any change, the scene stays registered and
     * tickEnding calls it again next tick. Otherwise the player is marked completed first, which
     * blocks automatic restarts.
     */
    private static void finishScene(class_3222 player, FightScene scene) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;

        UUID playerId = player.method_5667();
        completedPlayers.add(playerId);

        if (valid(scene.binny)) scene.binny.method_31472();
        if (valid(scene.collar)) scene.collar.method_31472();

        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        // The +0.5 offsets centre the player on the spawn block, and +1.0 places them one block
        // above its stored position.
        player.method_14251(overworld, spawn.method_10263() + 0.5D, spawn.method_10264() + 1.0D, spawn.method_10260() + 0.5D, 0.0F, 0.0F);
        // The game mode is restored after the move, and the scene entry is removed last.
        player.method_7336(scene.oldGameMode);

        scenes.remove(playerId);
        infinityTimers.remove(playerId);
        System.out.println("[BINNY] Cinematic fight completed.");
    }

    /**
     * Returns without sending for null or blank text; otherwise sends the message styled with
     * class_124.field_1080.
     */
    private static void chat(class_3222 player, String message) { if (message == null || message.isBlank()) return; player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1080), false); }

    /**
     * Camera presets differ only in their camera and look points. All go through setCamera, which
     * the stages call again on most ticks, so the player is held in place.
     */
    private static void cinematicWideCamera(class_3222 player) {
        setCamera(player, WATCH_X, 93.2D, 195.0D, WATCH_X, FLOOR_Y + 0.9D, CENTER_Z);
    }

    private static void cinematicLowCamera(class_3222 player) {
        setCamera(player, WATCH_X, FLOOR_Y + 0.7D, 198.5D, WATCH_X, FLOOR_Y + 1.0D, CENTER_Z);
    }

    private static void sideCamera(class_3222 player) {
        setCamera(player, 193.0D, FLOOR_Y + 2.0D, CENTER_Z, WATCH_X, FLOOR_Y + 1.0D, CENTER_Z);
    }

    /**
     * Follows the target from 3.5 blocks toward lower x and lower z and 1.5 above it, looking at a
     * point 1 block above its feet.
     */
    private static void cinematicCloseCamera(class_3222 player, class_1297 target) {
        setCamera(player, target.method_23317() - 3.5D, target.method_23318() + 1.5D, target.method_23321() - 3.5D,
                target.method_23317(), target.method_23318() + 1.0D, target.method_23321());
    }

    private static void cinematicFinalCamera(class_3222 player, class_1297 binny) {
        setCamera(player, binny.method_23317() - 4.0D, binny.method_23318() + 1.2D, binny.method_23321() - 2.5D,
                binny.method_23317(), binny.method_23318() + 1.1D, binny.method_23321());
    }

    /**
     * Jitters the side camera: even ticks add 0.16 to x and 0.056 to y, odd ticks subtract them,
     * while the look point stays fixed.
     */
    private static void cameraShake(class_3222 player, int tick) {
        double offset = tick % 2 == 0 ? 0.16D : -0.16D;
        setCamera(player, 193.0D + offset, FLOOR_Y + 2.0D + offset * 0.35D, CENTER_Z,
                WATCH_X, FLOOR_Y + 1.0D, CENTER_Z);
    }

    /**
     * Moves the player to the camera point with its current rotation, then calls method_5702 with
     * the look point. The move comes first, so the angle is worked out from the new position.
     */
    private static void setCamera(class_3222 player, double camX, double camY, double camZ, double lookX, double lookY, double lookZ) {
        player.method_14251(player.method_51469(), camX, camY, camZ, player.method_36454(), player.method_36455());
        player.method_5702(class_2183.class_2184.field_9851, new class_243(lookX, lookY, lookZ));
    }

    /**
     * Steps an entity straight toward a point by at most speed per call, keeping its rotation.
     * Taking the minimum with the distance prevents overshoot: with 0.05 left and speed 0.2 it
     * lands exactly on the target. Within 0.03 it does nothing, which also avoids dividing by a
     * near-zero length.
     */
    private static void moveTowards(class_1297 entity, double x, double y, double z, double speed) {
        double dx = x - entity.method_23317();
        double dy = y - entity.method_23318();
        double dz = z - entity.method_23321();
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len < 0.03D) return;

        double scale = Math.min(speed, len);
        entity.method_5808(entity.method_23317() + (dx / len) * scale,
                entity.method_23318() + (dy / len) * scale,
                entity.method_23321() + (dz / len) * scale,
                entity.method_36454(), entity.method_36455());
    }

    /**
     * Places the attacker exactly distance blocks from the target, on the horizontal line toward
     * where the attacker already stands, on the floor with pitch 0. Example: target at x 198.65
     * with the attacker east of it and distance 1.05 puts the attacker at x 199.7, same z. If they
     * coincide, the attacker goes to the target's -x side.
     */
    private static void snapAttackDistance(class_1297 attacker, class_1297 target, double distance) {
        double dx = attacker.method_23317() - target.method_23317();
        double dz = attacker.method_23321() - target.method_23321();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 0.001D) {
            dx = -1.0D;
            dz = 0.0D;
            len = 1.0D;
        }

        double x = target.method_23317() + (dx / len) * distance;
        double z = target.method_23321() + (dz / len) * distance;
        attacker.method_5808(x, FLOOR_Y, z, attacker.method_36454(), 0.0F);
    }

    /**
     * Pushes the target distance blocks directly away from the attacker in the horizontal plane,
     * keeping its height and rotation. Coinciding entities have no direction, so nothing moves.
     */
    private static void knockAway(class_1297 target, class_1297 attacker, double distance) {
        double dx = target.method_23317() - attacker.method_23317();
        double dz = target.method_23321() - attacker.method_23321();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 0.001D) return;

        target.method_5808(target.method_23317() + (dx / len) * distance, target.method_23318(),
                target.method_23321() + (dz / len) * distance, target.method_36454(), target.method_36455());
    }

    /**
     * Sets all three yaw values on each actor to the same angle so they stay aligned; does nothing
     * if either actor fails valid.
     */
    private static void faceEachOther(BinnyEntity binny, CollarEntity collar) {
        if (!valid(binny) || !valid(collar)) return;

        float binnyYaw = yawTowards(binny.method_23317(), binny.method_23321(), collar.method_23317(), collar.method_23321());
        float collarYaw = yawTowards(collar.method_23317(), collar.method_23321(), binny.method_23317(), binny.method_23321());

        binny.method_36456(binnyYaw);
        binny.method_5636(binnyYaw);
        binny.method_5847(binnyYaw);

        collar.method_36456(collarYaw);
        collar.method_5636(collarYaw);
        collar.method_5847(collarYaw);
    }

    /**
     * Turns a horizontal direction into a yaw: atan2 of dz over dx measures from +x, and 90° is
     * subtracted. Example: from x 195.5 to 205.5 at equal z gives 0 - 90 = -90; the reverse
     * direction gives 180 - 90 = 90.
     */
    private static float yawTowards(double fromX, double fromZ, double toX, double toZ) {
        return (float) (Math.toDegrees(Math.atan2(toZ - fromZ, toX - fromX)) - 90.0D);
    }

    /**
     * Light hits spawn 28 and 5 particles with the sound at volume 1.3 and pitch 0.75; heavy ones
     * spawn 65 and 12 at volume 2.0 and pitch 0.5, all one block above the target's feet.
     */
    private static void impact(class_3218 world, class_1297 target, boolean heavy) {
        int amount = heavy ? 65 : 28;
        world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                amount, 0.35D, 0.6D, 0.35D, 0.18D);
        world.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                heavy ? 12 : 5, 0.25D, 0.4D, 0.25D, 0.0D);
        world.method_8396(null, target.method_24515(), class_3417.field_14840,
                class_3419.field_15251, heavy ? 2.0F : 1.3F, heavy ? 0.5F : 0.75F);
    }

    /**
     * Adds a further 45-particle burst and a second sound on top of the heavy impact.
     */
    private static void heavyImpact(class_3218 world, class_1297 target) {
        impact(world, target, true);
        world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                45, 0.55D, 0.8D, 0.55D, 0.10D);
        world.method_8396(null, target.method_24515(), class_3417.field_21076,
                class_3419.field_15251, 1.8F, 0.55F);
    }

    /**
     * Four bursts totalling 456 particles plus two sounds at volume 3, spread wider than any other
     * impact; it does not reuse impact.
     */
    private static void ultimateImpact(class_3218 world, class_1297 target) {
        world.method_14199(class_2398.field_11236, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                16, 1.0D, 1.2D, 1.0D, 0.08D);
        world.method_14199(class_2398.field_11207, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                120, 1.0D, 1.4D, 1.0D, 0.18D);
        world.method_14199(class_2398.field_11214, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                220, 1.3D, 1.8D, 1.3D, 0.45D);
        world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                100, 1.1D, 1.4D, 1.1D, 0.18D);
        world.method_8396(null, target.method_24515(), class_3417.field_38830,
                class_3419.field_15251, 3.0F, 0.55F);
        world.method_8396(null, target.method_24515(), class_3417.field_15152,
                class_3419.field_15251, 3.0F, 0.65F);
    }

    /**
     * Fifty single particles spaced evenly on a circle of radius 3 just above y, one every 7.2
     * degrees.
     */
    private static void pulseGround(class_3218 world, double x, double y, double z) {
        for (int i = 0; i < 50; i++) {
            double angle = (Math.PI * 2.0D) * i / 50.0D;
            world.method_14199(class_2398.field_23190, x + Math.cos(angle) * 3.0D, y + 0.05D, z + Math.sin(angle) * 3.0D,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Four particles per call; across the 30-tick close-up on Collar that comes to 120.
     */
    private static void energyAround(class_3218 world, class_1297 entity) {
        world.method_14199(class_2398.field_11214, entity.method_23317(), entity.method_23318() + 1.0D, entity.method_23321(),
                4, 0.65D, 1.0D, 0.65D, 0.12D);
    }

    /**
     * Five points 72 degrees apart circle Binny. The whole ring turns 0.18 radians per tick while
     * its radius shrinks by 0.03 per tick from 2.5, so by t = 559 it is 0.73; the 0.35 floor
     * limits how small it can get.
     */
    private static void finalChargeParticles(class_3218 world, class_1297 binny, int t) {
        double radius = Math.max(0.35D, 2.5D - ((t - 500) * 0.03D));
        for (int i = 0; i < 5; i++) {
            double angle = t * 0.18D + ((Math.PI * 2.0D) * i / 5.0D);
            double x = binny.method_23317() + Math.cos(angle) * radius;
            double z = binny.method_23321() + Math.sin(angle) * radius;
            world.method_14199(class_2398.field_22246, x, binny.method_23318() + 1.0D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            world.method_14199(class_2398.field_11207, x, binny.method_23318() + 1.0D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * 25 particles per call, lifted 0.6 above the feet.
     */
    private static void soulDissolve(class_3218 world, class_1297 entity) {
        world.method_14199(class_2398.field_23114, entity.method_23317(), entity.method_23318() + 0.6D, entity.method_23321(),
                10, 0.45D, 0.4D, 0.45D, 0.03D);
        world.method_14199(class_2398.field_11214, entity.method_23317(), entity.method_23318() + 0.6D, entity.method_23321(),
                15, 0.5D, 0.5D, 0.5D, 0.10D);
    }

    /**
     * Each wrapper first tries a public no-argument helper on the entity and falls back to
     * triggerAnim with the given name.
     */
    private static void playBinnyIdle(BinnyEntity binny) { playAnimation(binny, "playFightIdle", "idle"); }
    private static void playBinnyWalk(BinnyEntity binny) { playAnimation(binny, "playFightWalk", "walk"); }
    private static void playBinnyAttack01(BinnyEntity binny) { playAnimation(binny, "playAttack01", "attack_01"); }
    private static void playBinnyAttack02(BinnyEntity binny) { playAnimation(binny, "playAttack02", "attack_02"); }
    private static void playBinnyHit(BinnyEntity binny) { playAnimation(binny, "playHit", "hit"); }
    private static void playBinnyFinalAttack(BinnyEntity binny) { playAnimation(binny, "playFinalAttack", "final_attack"); }

    private static void playCollarIdle(CollarEntity collar) { playAnimation(collar, "playFightIdle", "idle"); }
    private static void playCollarWalk(CollarEntity collar) { playAnimation(collar, "playFightWalk", "walk"); }
    private static void playCollarAttack01(CollarEntity collar) { playAnimation(collar, "playAttack01", "attack_01"); }
    private static void playCollarAttack02(CollarEntity collar) { playAnimation(collar, "playAttack02", "attack_02"); }
    private static void playCollarHit(CollarEntity collar) { playAnimation(collar, "playHit", "hit"); }
    /**
     * Tries two helper names in turn, then the death trigger.
     */
    private static void playCollarDeath(CollarEntity collar) {
        if (invokeNoArgumentMethod(collar, "playDeath")) return;
        if (invokeNoArgumentMethod(collar, "playFightDeath")) return;
        triggerAnimation(collar, "death");
    }

    /**
     * If the helper call fails for any reason, including an exception inside the helper, the
     * trigger is attempted as well.
     */
    private static void playAnimation(Object entity, String helperMethod, String triggerName) {
        if (invokeNoArgumentMethod(entity, helperMethod)) return;
        triggerAnimation(entity, triggerName);
    }

    /**
     * getMethod finds only public methods, inherited ones included; any exception from lookup or
     * invocation is swallowed and reported as false.
     */
    private static boolean invokeNoArgumentMethod(Object entity, String methodName) {
        try {
            Method method = entity.getClass().getMethod(methodName);
            method.invoke(entity);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Always passes the controller name "main" with the trigger name.
     */
    private static void triggerAnimation(Object entity, String triggerName) {
        try {
            Method method = entity.getClass().getMethod("triggerAnim", String.class, String.class);
            method.invoke(entity, "main", triggerName);
        } catch (Exception ignored) {
            // The entity may not expose triggerAnim; the animation is skipped.
        }
    }

    /**
     * Works on a 35 by 35 area centred on (200, 207): a layer of class_2246.field_23873 at FLOOR_Y
     * - 1 and seven layers of class_2246.field_10124 from FLOOR_Y up. A ring of
     * class_2246.field_10540 at distance 18, 37 blocks per side, then borders it at floor level.
     * Runs every time a scene starts, replacing whatever was there.
     */
    private static void buildArena(class_3218 world) {
        int cx = 200;
        int cz = 207;
        int y = (int) FLOOR_Y;

        for (int dx = -17; dx <= 17; dx++) {
            for (int dz = -17; dz <= 17; dz++) {
                world.method_8501(new class_2338(cx + dx, y - 1, cz + dz), class_2246.field_23873.method_9564());
                for (int dy = 0; dy <= 6; dy++) world.method_8501(new class_2338(cx + dx, y + dy, cz + dz), class_2246.field_10124.method_9564());
            }
        }

        for (int i = -18; i <= 18; i++) {
            world.method_8501(new class_2338(cx + i, y, cz - 18), class_2246.field_10540.method_9564());
            world.method_8501(new class_2338(cx + i, y, cz + 18), class_2246.field_10540.method_9564());
            world.method_8501(new class_2338(cx - 18, y, cz + i), class_2246.field_10540.method_9564());
            world.method_8501(new class_2338(cx + 18, y, cz + i), class_2246.field_10540.method_9564());
        }
    }

    /**
     * Used by the command: ends any running scene and forgets the timer and completion mark, so
     * the player can watch again.
     */
    private static void resetPlayerScene(class_3222 player) {
        UUID playerId = player.method_5667();
        FightScene old = scenes.get(playerId);
        if (old != null) {
            cleanupScene(player, old);
        }
        infinityTimers.remove(playerId);
        completedPlayers.remove(playerId);
    }

    /**
     * Removes both actors if still valid, drops the scene and timer and restores the saved game
     * mode. The player is not moved and not marked completed, so the scene can auto-start again
     * while they stay in the dimension and InfinityComplex.isThreshold holds.
     */
    private static void cleanupScene(class_3222 player, FightScene scene) {
        if (valid(scene.binny)) scene.binny.method_31472();
        if (valid(scene.collar)) scene.collar.method_31472();
        scenes.remove(player.method_5667());
        infinityTimers.remove(player.method_5667());
        player.method_7336(scene.oldGameMode);
    }

    /**
     * An actor counts only if it exists, method_31481 is false and method_5805 is true; every
     * stage checks this before touching the actors.
     */
    private static boolean valid(class_1297 entity) {
        return entity != null && !entity.method_31481() && entity.method_5805();
    }

    /**
     * Sends the line with no styling and forwards it to CoopHorror.onFightChat.
     */
    private static void sendPlainDialogue(class_3222 player, String message) {
        player.method_7353(class_2561.method_43470(message), false);
        CoopHorror.onFightChat(player, message);
    }
    /**
     * CoopHorror.joinExistingFight gets the first chance; if it returns true no scene is built
     * here. Otherwise CoopHorror.onCollarRevealed runs after startSceneSingle, including when that
     * call returned early.
     */
    private static void startScene(class_3222 player, class_3218 world) { if (CoopHorror.joinExistingFight(player)) return; startSceneSingle(player, world); CoopHorror.onCollarRevealed(player); }
    /**
     * Stages run in this order, and each handler sets the next one.
     */
    private enum Stage { DIALOGUE, FIGHT, DEATH, ENDING }

    /**
     * Per-player scene state: the saved game mode and both actors are fixed at creation, while
     * stage and tick change as the timeline advances.
     */
    private static final class FightScene {
        private final class_1934 oldGameMode;
        private final BinnyEntity binny;
        private final CollarEntity collar;
        private Stage stage = Stage.DIALOGUE;
        private int tick = 0;

        private FightScene(class_1934 oldGameMode, BinnyEntity binny, CollarEntity collar) {
            this.oldGameMode = oldGameMode;
            this.binny = binny;
            this.collar = collar;
        }
    }
}
