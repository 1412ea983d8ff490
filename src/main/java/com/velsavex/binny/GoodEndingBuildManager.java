/*
 * Runs a per-player timed quest on the server. After a start delay, each player's timer counts up
 * every tick; using the machine block while holding three items completes the quest, and reaching
 * the limit fails it. tickServer drives tickPlayer for each online player, while the use-block
 * handler and three commands read and change the same static maps and sets keyed by player UUID.
 * Outcomes are also stored as entity tags, which tickPlayer checks next to the sets. Completion
 * hands over to GoodEndingManager.start, and expiry hands over to BinnyMod.startBadEnding.
 */
package com.velsavex.binny;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The good ending is triggered only by using a lodestone above crying obsidian while holding all three
 * materials. Otherwise the bad ending starts once the four days have run out.
 */
public final class GoodEndingBuildManager {
    /**
     * Ticks counted since each player's quest began; a key here means the quest is active, and it
     * is removed on completion or failure.
     */
    private static final Map<UUID, Integer> QUEST_TIMERS = new HashMap<>();
    /**
     * Ticks counted toward QUEST_START_DELAY before a player's quest begins.
     */
    private static final Map<UUID, Integer> START_TIMERS = new HashMap<>();
    /**
     * World clock value read when each quest started, so the timer can catch up with elapsed clock
     * time.
     */
    private static final Map<UUID, Long> QUEST_START_TIMES = new HashMap<>();
    /**
     * Players already told they hold all three materials, so that message goes out once per quest.
     */
    private static final Set<UUID> MATERIAL_MESSAGE_SENT = new HashSet<>();
    /**
     * Players whose quest ran out; tickPlayer ignores them from then on.
     */
    private static final Set<UUID> FAILED_PLAYERS = new HashSet<>();
    private static final Set<UUID> COMPLETED_PLAYERS = new HashSet<>();

    /**
     * 96000 ticks is four days of 24000 ticks; the status command converts the remainder to
     * seconds at 20 ticks each.
     */
    private static final int QUEST_DURATION = 96000;
    /**
     * 100 ticks, or five seconds at 20 ticks per second, before a player's quest begins.
     */
    private static final int QUEST_START_DELAY = 100;

    private static boolean registered = false;

    private static final class_2960 TITANIUM_ID =
            new class_2960("binny", "titanium");

    private static final class_2960 RUBY_ID =
            new class_2960("binny", "ruby");

    private static final class_2960 URANIUM_ID =
            new class_2960("binny", "uranium");

    private GoodEndingBuildManager() {
    }

    /**
     * After the first call, repeated calls return at once, so the listeners and commands are
     * registered a single time; GoodEndingManager registers before this class's own hooks.
     */
    public static void register() {
        if (registered) return;
        registered = true;

        GoodEndingManager.register();

        ServerTickEvents.END_SERVER_TICK.register(GoodEndingBuildManager::tickServer);

        // Using a lodestone with crying obsidian below it is the only way to finish the quest.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Client-side calls and non-server players fall through with field_5811, so only the
            // server runs the quest logic.
            if (world.field_9236) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            class_2338 clickedPos = hitResult.method_17777();
            if (!world.method_8320(clickedPos).method_27852(class_2246.field_23261)) {
                return class_1269.field_5811;
            }

            // With no matching block within five below the clicked one, the click passes on
            // untouched.
            class_2338 cryingObsidian = findCryingObsidianBelow(world, clickedPos);
            if (cryingObsidian == null) {
                return class_1269.field_5811;
            }

            UUID playerId = serverPlayer.method_5667();
            // A finished player gets field_5812 with no effect, so the machine cannot complete
            // twice.
            if (COMPLETED_PLAYERS.contains(playerId)) {
                return class_1269.field_5812;
            }

            if (!QUEST_TIMERS.containsKey(playerId)) {
                // The quest has not started for this player yet.
                serverPlayer.method_7353(class_2561.method_43470("Nothing happens.").method_27692(class_124.field_1063), false);
                return class_1269.field_5812;
            }

            class_1792 titanium = class_7923.field_41178.method_10223(TITANIUM_ID);
            class_1792 ruby = class_7923.field_41178.method_10223(RUBY_ID);
            class_1792 uranium = class_7923.field_41178.method_10223(URANIUM_ID);

            boolean hasTitanium = hasItem(serverPlayer, titanium);
            boolean hasRuby = hasItem(serverPlayer, ruby);
            boolean hasUranium = hasItem(serverPlayer, uranium);

            // All three items are checked before any is taken, so a partial set never loses an
            // item.
            if (hasTitanium && hasRuby && hasUranium) {
                consumeOne(serverPlayer, titanium);
                consumeOne(serverPlayer, ruby);
                consumeOne(serverPlayer, uranium);

                // Removing the timer ends the countdown, and the set plus the tag make tickPlayer
                // skip this player from now on.
                COMPLETED_PLAYERS.add(playerId);
                serverPlayer.method_5752().add("binny_good_ending_complete");
                QUEST_TIMERS.remove(playerId);
                START_TIMERS.remove(playerId);
                MATERIAL_MESSAGE_SENT.remove(playerId);

                class_3218 serverWorld = serverPlayer.method_51469();
                serverWorld.method_14199(
                        class_2398.field_23190,
                        clickedPos.method_10263() + 0.5,
                        clickedPos.method_10264() - 1.0,
                        clickedPos.method_10260() + 0.5,
                        100,
                        0.8,
                        1.8,
                        0.8,
                        0.12
                );

                serverWorld.method_14199(
                        class_2398.field_22246,
                        cryingObsidian.method_10263() + 0.5,
                        cryingObsidian.method_10264() + 0.8,
                        cryingObsidian.method_10260() + 0.5,
                        60,
                        0.65,
                        0.8,
                        0.65,
                        0.06
                );

                serverWorld.method_8396(
                        null,
                        clickedPos,
                        class_3417.field_14703,
                        class_3419.field_15250,
                        2.0f,
                        0.55f
                );

                GoodEndingManager.start(serverPlayer, clickedPos);

                return class_1269.field_5812;
            }

            // With any item missing, the quest is left as it is and only this hint is sent.
            serverPlayer.method_7353(
                    class_2561.method_43470("The machine is waiting for something.").method_27692(class_124.field_1063),
                    false
            );

            return class_1269.field_5812;
        });

        // Status, reset and test commands for the quest.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Needs no permission. It reports completion first, then whether a timer exists, then
            // the remaining seconds; for example, a timer of 48000 leaves 2400 seconds.
            dispatcher.register(
                    class_2170.method_9247("goodqueststatus")
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                UUID uuid = player.method_5667();

                                if (COMPLETED_PLAYERS.contains(uuid)) {
                                    player.method_7353(class_2561.method_43470("Good Ending completed.").method_27692(class_124.field_1065), false);
                                    return 1;
                                }

                                Integer timer = QUEST_TIMERS.get(uuid);
                                if (timer == null) {
                                    player.method_7353(
                                            class_2561.method_43470("Good Ending quest is not active.").method_27692(class_124.field_1080),
                                            false
                                    );
                                    return 1;
                                }

                                int remaining = QUEST_DURATION - timer;
                                int seconds = Math.max(0, remaining / 20);

                                player.method_7353(
                                        class_2561.method_43470("Good Ending quest active. " + seconds + " seconds remaining.")
                                                .method_27692(class_124.field_1075),
                                        false
                                );
                                return 1;
                            })
            );

            // Needs permission level 2. It clears this player's timers, sets and four ending tags,
            // and sets the start count to 0 so tickPlayer begins a fresh quest after
            // QUEST_START_DELAY ticks.
            dispatcher.register(
                    class_2170.method_9247("goodquestreset")
                            .requires(source -> source.method_9259(2))
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                UUID uuid = player.method_5667();

                                QUEST_TIMERS.remove(uuid);
                                START_TIMERS.put(uuid, 0);
                                MATERIAL_MESSAGE_SENT.remove(uuid);

                                FAILED_PLAYERS.remove(uuid);
                                COMPLETED_PLAYERS.remove(uuid);
                                player.method_5752().remove("binny_bad_ending_finished");
                                player.method_5752().remove("binny_good_ending_complete");
                                player.method_5752().remove("binny_bad_pending");
                                player.method_5752().remove("binny_bad_running");

                                player.method_7353(
                                        class_2561.method_43470("Good Ending quest reset.").method_27692(class_124.field_1060),
                                        false
                                );
                                return 1;
                            })
            );

            // Needs permission level 2 and starts the ending at the player's block position
            // without touching any quest state.
            dispatcher.register(
                    class_2170.method_9247("goodendingtest")
                            .requires(source -> source.method_9259(2))
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                GoodEndingManager.start(player, player.method_24515());
                                return 1;
                            })
            );
        });

        System.out.println("[BINNY] Good Ending build system registered.");
    }

    private static void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayer(player);
        }
    }

    private static void tickPlayer(class_3222 player) {
        UUID uuid = player.method_5667();
        // Players outside the dimension class_1937.field_25179 or in game mode field_9219 are not
        // counted; time missed this way is caught up later by the clock comparison.
        if (!player.method_51469().method_27983().equals(class_1937.field_25179)) return;
        if (player.field_13974.method_14257() == class_1934.field_9219) return;

        // Finished players are skipped whether the outcome is held in a set or only in a tag.
        if (COMPLETED_PLAYERS.contains(uuid) || player.method_5752().contains("binny_good_ending_complete")) {
            return;
        }

        if (FAILED_PLAYERS.contains(uuid) || player.method_5752().contains("binny_bad_ending_finished")) {
            return;
        }

        // Before the quest starts, the start count rises by one per counted tick. On reaching
        // QUEST_START_DELAY it is replaced by a timer of 0 and the current clock value.
        if (!QUEST_TIMERS.containsKey(uuid)) {
            int startTimer = START_TIMERS.getOrDefault(uuid, 0);
            startTimer++;
            START_TIMERS.put(uuid, startTimer);

            if (startTimer < QUEST_START_DELAY) {
                return;
            }

            START_TIMERS.remove(uuid);
            QUEST_TIMERS.put(uuid, 0);
            QUEST_START_TIMES.put(uuid, player.method_51469().method_8532());

            player.method_7353(
                    class_2561.method_43470("Something has changed.").method_27692(class_124.field_1062),
                    false
            );
            player.method_7353(
                    class_2561.method_43470("You have four days.").method_27692(class_124.field_1080),
                    false
            );
            player.method_7353(
                    class_2561.method_43470("Find Titanium, Ruby and Uranium.").method_27692(class_124.field_1080),
                    false
            );

            System.out.println("[BINNY] Good Ending quest started.");
            return;
        }

        int timer = QUEST_TIMERS.get(uuid);
        timer++;
        // The timer advances by at least one per tick, but jumps to the clock time since start,
        // capped at QUEST_DURATION, when that is larger. With a start of 1000, a clock of 5000 and
        // a stored 200, it becomes 4000.
        timer = Math.max((int)Math.min(player.method_51469().method_8532() - QUEST_START_TIMES.get(uuid), QUEST_DURATION), timer);
        QUEST_TIMERS.put(uuid, timer);

        // Reaching the limit ends the quest for good: the timer is removed, the player is marked
        // failed in both the set and the tag, and the bad ending starts.
        if (timer >= QUEST_DURATION) {
            QUEST_TIMERS.remove(uuid);
            FAILED_PLAYERS.add(uuid);
            player.method_5752().add("binny_bad_ending_finished");

            player.method_7353(
                    class_2561.method_43470("Time has run out.").method_27692(class_124.field_1079),
                    false
            );
            player.method_7353(
                    class_2561.method_43470("The opportunity is gone.").method_27692(class_124.field_1080),
                    false
            );

            BinnyMod.startBadEnding(player);
            return;
        }

        // Until the player first holds all three items, the inventory check below repeats every
        // tick.
        if (MATERIAL_MESSAGE_SENT.contains(uuid)) {
            return;
        }

        class_1792 titanium = class_7923.field_41178.method_10223(TITANIUM_ID);
        class_1792 ruby = class_7923.field_41178.method_10223(RUBY_ID);
        class_1792 uranium = class_7923.field_41178.method_10223(URANIUM_ID);

        boolean hasTitanium = hasItem(player, titanium);
        boolean hasRuby = hasItem(player, ruby);
        boolean hasUranium = hasItem(player, uranium);

        if (hasTitanium && hasRuby && hasUranium) {
            MATERIAL_MESSAGE_SENT.add(uuid);

            player.method_7353(
                    class_2561.method_43470("The three materials resonate.").method_27692(class_124.field_1075),
                    false
            );
            player.method_7353(
                    class_2561.method_43470("Find the place where time was built.").method_27692(class_124.field_1080),
                    false
            );
            player.method_7353(
                    class_2561.method_43470("You should go to the lab.").method_27692(class_124.field_1063),
                    false
            );
        }
    }

    /**
     * Checks the one to five blocks straight below, nearest first, and returns the first match, or
     * null if none matches.
     */
    private static class_2338 findCryingObsidianBelow(class_1937 world, class_2338 lodestonePos) {
        for (int distance = 1; distance <= 5; distance++) {
            class_2338 checkPos = lodestonePos.method_10087(distance);

            if (world.method_8320(checkPos).method_27852(class_2246.field_22423)) {
                return checkPos;
            }
        }

        return null;
    }

    /**
     * Scans every slot the inventory reports and returns true at the first non-empty stack of the
     * item.
     */
    private static boolean hasItem(class_3222 player, class_1792 item) {
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);

            if (!stack.method_7960() && stack.method_31574(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes one item from the first matching slot only, then marks the inventory changed; with no
     * match, nothing happens.
     */
    private static void consumeOne(class_3222 player, class_1792 item) {
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);

            if (!stack.method_7960() && stack.method_31574(item)) {
                stack.method_7934(1);
                player.method_31548().method_5431();
                return;
            }
        }
    }
}
