/*
 * Runs timed per-player horror events and short-lived Binny watcher entities from the server tick.
 * register hooks tickServer onto the end of each server tick and adds three test commands. On each
 * tick, every listed player first has any watcher pinned and checked, then has their event
 * countdown advanced, which hands off to CoopHorror.dispatchRandomEvent when it expires. Two
 * static maps keyed by player UUID hold the shared state: the remaining countdown ticks, and one
 * watcher per player with its fixed anchor and lifetime. Sound helpers add small random volume and
 * pitch variation before playing either to one player or at a world position.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2183;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class RandomEventManager {
    private RandomEventManager() {
    }

    /**
     * Countdown length in server ticks between timed events for one player; at the standard 20
     * ticks per second, 6000 is five minutes.
     */
    private static final int EVENT_DELAY = 6000;
    /**
     * Watchers are placed on a ring 28 to 40 blocks from the player, measured horizontally before
     * the ground search picks the height.
     */
    private static final double BINNY_MIN_DISTANCE = 28.0;
    private static final double BINNY_MAX_DISTANCE = 40.0;
    /**
     * A watcher vanishes once the player comes within this distance; the check compares squared
     * distances, so 11 becomes 121.
     */
    private static final double BINNY_VANISH_DISTANCE = 11.0;
    /**
     * Watcher lifetime in ticks: 20 * 30 = 600, or 30 seconds at 20 ticks per second.
     */
    private static final int BINNY_MAX_LIFETIME = 20 * 30;

    /**
     * Per-player countdowns. An entry is created on the first eligible tick and is only ever
     * overwritten, never removed, so a player who becomes ineligible keeps their remaining count
     * and resumes from it.
     */
    private static final Map<UUID, Integer> EVENT_TIMERS = new HashMap<>();
    /**
     * At most one watcher per player, keyed by UUID; spawnBinnyWatcher clears any earlier one
     * before adding a new entry.
     */
    private static final Map<UUID, BinnyWatcherState> BINNY_WATCHERS = new HashMap<>();

    /**
     * Calling this more than once registers tickServer again, so each countdown would drop by two
     * per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RandomEventManager::tickServer);

        // Each test command acts on the player running it through method_9207 and skips the
        // countdown: the first runs the same dispatch a timer expiry does, the second spawns a
        // watcher at once, and the third goes to CoopHorrorRepair.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("randomeventtest")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        triggerRandomEvent(player);
                        return 1;
                    }));

            dispatcher.register(class_2170.method_9247("binnywatchtest")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        spawnBinnyWatcher(player);
                        return 1;
                    }));

            dispatcher.register(class_2170.method_9247("collarnighttest")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        CoopHorrorRepair.testNightCollar(player);
                        return 1;
                    }));
        });

        System.out.println("[BINNY] Random horror event system registered.");
    }

    private static void tickServer(MinecraftServer server) {
        // Watchers are updated before timers, so any watcher created later in this tick is first
        // pinned and checked on the next tick.
        for (class_3222 player : server.method_3760().method_14571()) {
            tickBinnyWatcher(player);
            tickEventTimer(player);
        }
        // A watcher whose player has left goes with them.
        BINNY_WATCHERS.entrySet().removeIf(entry -> {
            // A UUID match keeps the entry. Otherwise the entity is removed through method_31472
            // before the entry is dropped, because tickBinnyWatcher only runs for players still in
            // the list.
            if (server.method_3760().method_14571().stream().anyMatch(player -> player.method_5667().equals(entry.getKey()))) {
                return false;
            }
            entry.getValue().binny.method_31472();
            return true;
        });

        CoopHorror.onServerTick(server);
        ExperimentEncounter.tick(server);
    }

    private static void tickEventTimer(class_3222 player) {
        // Only players in the class_1937.field_25179 world for whom method_7325 is false count
        // down; the early returns leave their stored count untouched.
        if (!player.method_51469().method_27983().equals(class_1937.field_25179)) {
            return;
        }

        if (player.method_7325()) {
            return;
        }

        UUID playerId = player.method_5667();

        // The first eligible tick only seeds the full delay without counting. For example, seeded
        // at 6000, the next tick stores 5999, and the 6000th tick after seeding computes 0 and
        // fires.
        if (!EVENT_TIMERS.containsKey(playerId)) {
            EVENT_TIMERS.put(playerId, EVENT_DELAY);
            return;
        }

        int timer = EVENT_TIMERS.get(playerId) - 1;

        if (timer > 0) {
            EVENT_TIMERS.put(playerId, timer);
            return;
        }

        // The reset to the full delay comes after dispatch, so later events are also 6000 eligible
        // ticks apart.
        triggerRandomEvent(player);
        EVENT_TIMERS.put(playerId, EVENT_DELAY);
    }

    private static void binnySingleRandomEvent(class_3222 player) {
        // pickIndex results 0 to 15 each map to one effect; any other value plays nothing, yet
        // BinnyJumpscareManager is notified either way.
        int event = CoopHorrorRepair.pickIndex();

        switch (event) {
            case 0 -> bassHit(player);
            case 1 -> distantMetal(player);
            case 2 -> lowRumble(player);
            case 3 -> footstepsBehind(player);
            case 4 -> doorBehind(player);
            case 5 -> presenceBehind(player);
            case 6 -> chainSound(player);
            case 7 -> glassBreak(player);
            case 8 -> anvilImpact(player);
            case 9 -> distantBell(player);
            case 10 -> portalWhisper(player);
            case 11 -> wardenHeartbeat(player);
            case 12 -> fakeCreeper(player);
            case 13 -> pistonBehind(player);
            case 14 -> BinnyWarningNet.show(player);
            case 15 -> spawnBinnyWatcher(player);
        }

        BinnyJumpscareManager.onRandomEvent(player);
    }

    private static void bassHit(class_3222 player) {
        binnyPlayVariedToPlayer(player,
                ModSounds.EVENT_BASS_HIT,
                class_3419.field_15250,
                1.7F,
                1.0F
        );

        // A 35-tick class_1294.field_38092 effect at amplifier 0, with all three boolean flags
        // false, goes with the sound; the other effect-based events use the same shape with 25, 40
        // or 20 ticks.
        player.method_6092(new class_1293(
                class_1294.field_38092,
                35,
                0,
                false,
                false,
                false
        ));
    }

    private static void distantMetal(class_3222 player) {
        binnyPlayVariedToPlayer(player,
                ModSounds.EVENT_DISTANT_METAL,
                class_3419.field_15256,
                1.5F,
                0.85F
        );
    }

    private static void lowRumble(class_3222 player) {
        binnyPlayVariedToPlayer(player,
                ModSounds.EVENT_LOW_RUMBLE,
                class_3419.field_15250,
                1.4F,
                0.9F
        );

        player.method_6092(new class_1293(
                class_1294.field_38092,
                25,
                0,
                false,
                false,
                false
        ));
    }

    private static void footstepsBehind(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 behind = getBehindPosition(player, 5.0);

        // Only position, category, volume and pitch set these calls apart, because
        // getMinecraftSound ignores the id string.
        playMinecraftSound(
                world,
                behind.field_1352,
                behind.field_1351,
                behind.field_1350,
                "block.deepslate.step",
                class_3419.field_15256,
                2.0F,
                0.6F
        );

        // The second step is one block further on X and half a block on Z, so the two sounds come
        // from slightly different points.
        playMinecraftSound(
                world,
                behind.field_1352 + 1.0,
                behind.field_1351,
                behind.field_1350 + 0.5,
                "block.deepslate.step",
                class_3419.field_15256,
                1.8F,
                0.7F
        );
    }

    private static void doorBehind(class_3222 player) {
        class_3218 world = player.method_51469();

        // Despite the method name, this picks a point anywhere 5 to 10 blocks around the player,
        // in any direction.
        class_243 position = getRandomPositionAround(player, 5.0, 10.0);

        playMinecraftSound(
                world,
                position.field_1352,
                position.field_1351,
                position.field_1350,
                "block.iron_door.close",
                class_3419.field_15256,
                2.0F,
                0.55F
        );
    }

    private static void presenceBehind(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 behind = getBehindPosition(player, 3.0);

        playMinecraftSound(
                world,
                behind.field_1352,
                behind.field_1351 + 1.0,
                behind.field_1350,
                "block.sculk_sensor.clicking",
                class_3419.field_15256,
                1.8F,
                0.45F
        );

        // The particles share the sound's point, 3 blocks behind and raised one block: 8 particles
        // spread 0.25 by 0.60 by 0.25 at speed 0.01.
        world.method_14199(
                class_2398.field_11237,
                behind.field_1352,
                behind.field_1351 + 1.0,
                behind.field_1350,
                8,
                0.25,
                0.60,
                0.25,
                0.01
        );
    }

    private static void chainSound(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 position = getRandomPositionAround(player, 4.0, 9.0);

        playMinecraftSound(
                world,
                position.field_1352,
                position.field_1351 + 1.0,
                position.field_1350,
                "block.chain.place",
                class_3419.field_15256,
                2.2F,
                0.45F
        );

        // Same point as the first play, but quieter (1.5 against 2.2) and higher (0.65 against
        // 0.45), both before random variation.
        playMinecraftSound(
                world,
                position.field_1352,
                position.field_1351 + 1.0,
                position.field_1350,
                "block.chain.place",
                class_3419.field_15256,
                1.5F,
                0.65F
        );
    }

    private static void glassBreak(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 position = getRandomPositionAround(player, 6.0, 14.0);

        playMinecraftSound(
                world,
                position.field_1352,
                position.field_1351,
                position.field_1350,
                "block.glass.break",
                class_3419.field_15256,
                2.0F,
                0.65F
        );
    }

    private static void anvilImpact(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 position = getRandomPositionAround(player, 10.0, 18.0);

        playMinecraftSound(
                world,
                position.field_1352,
                position.field_1351,
                position.field_1350,
                "block.anvil.land",
                class_3419.field_15256,
                2.0F,
                0.45F
        );
    }

    private static void distantBell(class_3222 player) {
        class_3218 world = player.method_51469();

        // This is the widest ring used, 15 to 25 blocks, and the sound is lifted two blocks above
        // the player's height.
        class_243 position = getRandomPositionAround(player, 15.0, 25.0);

        playMinecraftSound(
                world,
                position.field_1352,
                position.field_1351 + 2.0,
                position.field_1350,
                "block.bell.use",
                class_3419.field_15256,
                1.8F,
                0.50F
        );
    }

    private static void portalWhisper(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 behind = getBehindPosition(player, 4.0);

        playMinecraftSound(
                world,
                behind.field_1352,
                behind.field_1351 + 1.0,
                behind.field_1350,
                "block.portal.ambient",
                class_3419.field_15256,
                1.8F,
                0.55F
        );

        world.method_14199(
                class_2398.field_11214,
                behind.field_1352,
                behind.field_1351 + 1.0,
                behind.field_1350,
                15,
                0.30,
                0.80,
                0.30,
                0.05
        );
    }

    private static void wardenHeartbeat(class_3222 player) {
        // Sent straight to this player like bassHit rather than at a world point, so no position
        // helper is involved.
        binnyPlayVariedToPlayer(player,
                getMinecraftSound("entity.warden.heartbeat"),
                class_3419.field_15256,
                2.0F,
                0.7F
        );

        player.method_6092(new class_1293(
                class_1294.field_38092,
                40,
                0,
                false,
                false,
                false
        ));
    }

    private static void fakeCreeper(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 behind = getBehindPosition(player, 3.5);

        // Unlike the other positioned events, this uses category class_3419.field_15251, the same
        // one endermanStare uses.
        playMinecraftSound(
                world,
                behind.field_1352,
                behind.field_1351,
                behind.field_1350,
                "entity.creeper.primed",
                class_3419.field_15251,
                1.5F,
                0.8F
        );
    }

    private static void pistonBehind(class_3222 player) {
        class_3218 world = player.method_51469();

        class_243 behind = getBehindPosition(player, 6.0);

        playMinecraftSound(
                world,
                behind.field_1352,
                behind.field_1351,
                behind.field_1350,
                "block.piston.extend",
                class_3419.field_15256,
                2.0F,
                0.50F
        );
    }

    private static void endermanStare(class_3222 player) {
        binnyPlayVariedToPlayer(player, getMinecraftSound("entity.enderman.stare"), class_3419.field_15251, 1.8F, 0.6F);

        player.method_6092(new class_1293(
                class_1294.field_38092,
                20,
                0,
                false,
                false,
                false
        ));
    }

    private static void spawnBinnyWatcher(class_3222 player) {
        // Spawning is limited to the class_1937.field_25179 world, the same check tickBinnyWatcher
        // uses to keep a watcher alive.
        if (!player.method_51469().method_27983().equals(class_1937.field_25179)) {
            return;
        }

        class_3218 world = player.method_51469();

        // Any existing watcher is removed first without the vanish effect, which keeps one per
        // player even when the spawn below fails.
        removeBinnyWatcher(player, false);

        // Angle and radius are each uniform. For example, random values 0.25 and 0.5 give an angle
        // of π/2 and a distance of 34, so the target is 34 blocks along +Z, with X and Z rounded
        // to whole blocks.
        double angle = player.method_6051().method_43058() * Math.PI * 2.0;
        double distance = BINNY_MIN_DISTANCE + player.method_6051().method_43058() * (BINNY_MAX_DISTANCE - BINNY_MIN_DISTANCE);

        int targetX = (int) Math.round(player.method_23317() + Math.cos(angle) * distance);
        int targetZ = (int) Math.round(player.method_23321() + Math.sin(angle) * distance);

        class_2338 spawnPos = findWatcherSpawnPosition(world, targetX, targetZ, player.method_31478());

        // If method_5883 yields null, nothing is spawned or tracked.
        BinnyEntity binny = ModEntities.BINNY.method_5883(world);

        if (binny == null) {
            return;
        }

        // Centres the entity on the block; this exact point becomes the anchor that
        // tickBinnyWatcher restores on every tick.
        double spawnX = spawnPos.method_10263() + 0.5;
        double spawnY = spawnPos.method_10264();
        double spawnZ = spawnPos.method_10260() + 0.5;

        binny.method_5808(spawnX, spawnY, spawnZ, 0.0F, 0.0F);
        binny.method_5684(true);
        binny.method_5803(true);
        binny.playFightIdle();
        // Faces the player's method_33571 position at spawn; tickBinnyWatcher repeats this each
        // tick so it keeps tracking them.
        binny.method_5702(class_2183.class_2184.field_9851, player.method_33571());

        // If the world does not accept the entity, it is not recorded and no sound plays.
        if (!world.method_8649(binny)) {
            return;
        }

        BINNY_WATCHERS.put(player.method_5667(), new BinnyWatcherState(
                binny,
                spawnX,
                spawnY,
                spawnZ,
                BINNY_MAX_LIFETIME
        ));

        // The appearance sound uses volume 0.30, well below the 0.80 used when a watcher vanishes.
        playMinecraftSound(
                world,
                spawnX,
                spawnY,
                spawnZ,
                "entity.enderman.teleport",
                class_3419.field_15256,
                0.30F,
                0.45F
        );

        System.out.println("[BINNY] Watcher appeared for " + player.method_5477().getString());
    }

    private static void tickBinnyWatcher(class_3222 player) {
        UUID playerId = player.method_5667();
        BinnyWatcherState state = BINNY_WATCHERS.get(playerId);

        if (state == null) {
            return;
        }

        class_1297 entity = state.binny;

        // An entity already removed by other means only loses its map entry, with no effect and no
        // further removal.
        if (entity == null || entity.method_31481()) {
            BINNY_WATCHERS.remove(playerId);
            return;
        }

        // Leaving that world or having method_7325 true ends the watcher quietly, without
        // particles or sound.
        if (!player.method_51469().method_27983().equals(class_1937.field_25179) || player.method_7325()) {
            removeBinnyWatcher(player, false);
            return;
        }

        // Pin the watcher in place and keep it facing the player
        entity.method_5814(state.x, state.y, state.z);
        entity.method_18799(class_243.field_1353);
        entity.method_5702(class_2183.class_2184.field_9851, player.method_33571());

        // The count drops before the distance test, so with 600 ticks the lifetime ends on the
        // 600th tick that reaches here.
        state.remainingTicks--;

        // method_5858 yields a squared distance, compared with 11 * 11 = 121 instead of taking a
        // root: a player at 10 blocks (100) triggers the vanish, while one at 12 blocks (144) does
        // not.
        double distanceSquared = player.method_5858(entity);
        double vanishDistanceSquared = BINNY_VANISH_DISTANCE * BINNY_VANISH_DISTANCE;

        if (distanceSquared <= vanishDistanceSquared) {
            removeBinnyWatcher(player, true);
            return;
        }

        if (state.remainingTicks <= 0) {
            removeBinnyWatcher(player, true);
        }
    }

    private static void removeBinnyWatcher(class_3222 player, boolean vanishEffect) {
        // The entry is removed first, so it is cleared even when the entity turns out to be null
        // or already removed.
        BinnyWatcherState state = BINNY_WATCHERS.remove(player.method_5667());

        if (state == null) {
            return;
        }

        class_1297 entity = state.binny;

        if (entity == null || entity.method_31481()) {
            return;
        }

        class_3218 world = player.method_51469();

        // The vanish effect is two 20-particle bursts one block above the entity's base plus a
        // sound; the entity is removed whether or not the effect plays.
        if (vanishEffect) {
            world.method_14199(
                    class_2398.field_11237,
                    entity.method_23317(),
                    entity.method_23318() + 1.0,
                    entity.method_23321(),
                    20,
                    0.40,
                    1.00,
                    0.40,
                    0.02
            );

            world.method_14199(
                    class_2398.field_11214,
                    entity.method_23317(),
                    entity.method_23318() + 1.0,
                    entity.method_23321(),
                    20,
                    0.35,
                    1.00,
                    0.35,
                    0.10
            );

            playMinecraftSound(
                    world,
                    entity.method_23317(),
                    entity.method_23318(),
                    entity.method_23321(),
                    "entity.enderman.teleport",
                    class_3419.field_15256,
                    0.80F,
                    0.55F
            );
        }

        entity.method_31472();
    }

    /**
     * Scans down from six blocks above to twelve below the player's Y, 19 levels in all, and
     * returns the block above the first floor that passes method_26212 with two blocks over it
     * that pass method_26215; the highest match wins. If none qualify, it falls back to the
     * method_8624 height for that column.
     */
    private static class_2338 findWatcherSpawnPosition(class_3218 world, int x, int z, int playerY) {
        for (int y = playerY + 6; y >= playerY - 12; y--) {
            class_2338 floor = new class_2338(x, y, z);
            class_2338 feet = floor.method_10084();
            class_2338 head = floor.method_10086(2);

            boolean solidFloor = world.method_8320(floor).method_26212(world, floor);

            boolean feetEmpty = world.method_8320(feet).method_26215();
            boolean headEmpty = world.method_8320(head).method_26215();

            if (solidFloor && feetEmpty && headEmpty) {
                return feet;
            }
        }

        int surfaceY = world.method_8624(
                class_2902.class_2903.field_13203,
                x,
                z
        );

        return new class_2338(x, surfaceY, z);
    }

    /**
     * Uses only the horizontal part of the look vector, so looking up or down does not move the
     * point; below a squared length of 0.001 it falls back to +Z before normalizing. Facing +X
     * with distance 5 gives a point 5 blocks toward -X at the player's own Y.
     */
    private static class_243 getBehindPosition(class_3222 player, double distance) {
        class_243 look = player.method_5828(1.0F);
        class_243 horizontal = new class_243(look.field_1352, 0.0, look.field_1350);

        if (horizontal.method_1027() < 0.001) {
            horizontal = new class_243(0.0, 0.0, 1.0);
        }

        horizontal = horizontal.method_1029();

        return new class_243(
                player.method_23317() - horizontal.field_1352 * distance,
                player.method_23318(),
                player.method_23321() - horizontal.field_1350 * distance
        );
    }

    /**
     * Angle and radius are each drawn uniformly, so points lean toward the inner edge. With bounds
     * 5 and 10 and a random value of 0.5, the radius is 7.5; Y is always the player's own.
     */
    private static class_243 getRandomPositionAround(class_3222 player, double minimumDistance, double maximumDistance) {
        double angle = player.method_6051().method_43058() * Math.PI * 2.0;
        double distance = minimumDistance + player.method_6051().method_43058() * (maximumDistance - minimumDistance);

        return new class_243(
                player.method_23317() + Math.cos(angle) * distance,
                player.method_23318(),
                player.method_23321() + Math.sin(angle) * distance
        );
    }

    private static void playMinecraftSound(
            class_3218 world,
            double x,
            double y,
            double z,
            String soundId,
            class_3419 category,
            float volume,
            float pitch
    ) {
        class_3414 sound = getMinecraftSound(soundId);
        // A null source is passed to method_43128, along with the same varied volume and pitch
        // used for sounds sent to one player.
        binnyPlayVariedAt(world, null, x, y, z, sound, category, volume, pitch);
    }

    // Every requested sound id is played through the mod's horror sound pool.
    private static class_3414 getMinecraftSound(String soundId) {
        return ModSounds.EVENT_HORROR_POOL;
    }

    private static float binnyVaryVolume(float volume) {
        // Scales by a factor in [0.88, 1.08); for 1.7 that gives about 1.50 to 1.84.
        return volume * (0.88F + ThreadLocalRandom.current().nextFloat() * 0.20F);
    }

    private static float binnyVaryPitch(float pitch) {
        // Scales by a factor in [0.94, 1.06); a pitch of 0.6 becomes about 0.564 to 0.636.
        return pitch * (0.94F + ThreadLocalRandom.current().nextFloat() * 0.12F);
    }

    private static void binnyPlayVariedToPlayer(class_3222 player, class_3414 sound, class_3419 category, float volume, float pitch) {
        player.method_17356(sound, category, binnyVaryVolume(volume), binnyVaryPitch(pitch));
    }

    private static void binnyPlayVariedAt(
            class_3218 world,
            class_1657 source,
            double x,
            double y,
            double z,
            class_3414 sound,
            class_3419 category,
            float volume,
            float pitch
    ) {
        world.method_43128(source, x, y, z, sound, category, binnyVaryVolume(volume), binnyVaryPitch(pitch));
    }

    private static void triggerRandomEvent(class_3222 player) {
        // Both timer expiry and the randomeventtest command end here, leaving the choice of event
        // to CoopHorror.
        CoopHorror.dispatchRandomEvent(player);
    }

    /**
     * Holds the watcher entity, its fixed anchor point and a countdown that tickBinnyWatcher
     * decrements; only remainingTicks changes after construction.
     */
    private static final class BinnyWatcherState {
        private final class_1297 binny;
        private final double x;
        private final double y;
        private final double z;
        private int remainingTicks;

        private BinnyWatcherState(class_1297 binny, double x, double y, double z, int remainingTicks) {
            this.binny = binny;
            this.x = x;
            this.y = y;
            this.z = z;
            this.remainingTicks = remainingTicks;
        }
    }
}
