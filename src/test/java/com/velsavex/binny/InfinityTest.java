/*
 * Checks the Infinity dimension: entering it on command, the 40-tick Time Broken freeze that sends
 * the player there, the houses built around a player, and the fight cinematic with its threshold.
 * house works out, from EndlessLayout and CleanCottage, the block lines a chunk must show;
 * blockLines turns them into query commands and missing lists those the transcript lacks.
 */
package com.velsavex.binny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class InfinityTest {
    static String between(String out, String from, String to) {
        String rest = Play.after(out, from);
        // The end text must appear after the start marker; if it does not, indexOf gives -1 and
        // substring throws.
        return rest.substring(0, rest.indexOf(to));
    }

    /** The "[block]" lines house (cx, cz) must show: air in every connector cell, the cottage's clocks and traces. */
    static List<String> house(int cx, int cz) {
        List<String> expected = new ArrayList<>();
        // floorMod keeps the shape in 0..2 even for a negative hash, one per plan in
        // CleanCottage.PLANS.
        int style = EndlessLayout.style(cx, cz), shape = Math.floorMod(EndlessLayout.hash(cx, cz, 29), 3);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 64; y < EndlessLayout.roof(style); y++) {
            // Only style 4 chambers have a cottage; CleanCottage.cottage gives 0 outside x and z
            // 2..6 and y 64..67, and 3 and 4 are the indexes of 'c' and 't' in ".#=ct".
            int cell = style == 4 ? CleanCottage.cottage(shape, x, y, z) : 0;
            // Connector cells must be air whatever the plan says; walls, ceilings and plain air
            // inside the cottage are left unchecked.
            String id = EndlessLayout.connector(cx, cz, x, z) ? "minecraft:air"
                    : cell == 3 ? "binny:infinity_broken_clock" : cell == 4 ? "binny:infinity_collar_trace" : null;
            // World coordinates are chunk times 16 plus the local offset: chunk -1 with local 3
            // gives -13.
            if (id != null) expected.add("[block] " + (cx * 16 + x) + " " + y + " " + (cz * 16 + z) + " " + id);
        }
        return expected;
    }

    static List<String> blockLines(List<String> expected) {
        // "[block] 20 64 -13 binny:infinity_broken_clock" keeps "20 64 -13
        // binny:infinity_broken_clock" after the first space, loses its last word, and becomes
        // "block 20 64 -13".
        return expected.stream().map(line -> "block " + line.split(" ", 2)[1].replaceAll(" [^ ]+$", "")).toList();
    }

    static List<String> missing(String out, List<String> expected) {
        // Adding the newline makes each expected line match a whole transcript line, not the start
        // of a longer one.
        return expected.stream().filter(line -> !out.contains(line + "\n")).toList();
    }

    @Test
    void infinityTestEntersAtOnceOrSaysTheDimensionIsMissing() {
        String out = Play.play("/infinitytest", "quit");
        assertTrue(Play.after(out, "> /infinitytest\n").startsWith(
                "[teleport] 8.50 64.00 8.50 binny:infinity\n[chat] Entered the Infinity dimension.\n"), out);
        String none = Play.playWith(List.of("--no-dimension", "binny:infinity"), "/infinitytest", "quit");
        assertTrue(Play.after(none, "> /infinitytest\n").startsWith("[error] Infinity dimension could not be found.\n"), none);
    }

    @Test
    void after24000OverworldTicksTimeBreaksFor40TicksThenThePlayerLandsInInfinity() {
        // The nine-minute jumpscare sends the player to Infinity at 10810, pausing the count until the tp back.
        String out = Play.play("tick 10815", "tp 0 64 0 minecraft:overworld", "tick 13189", "tick 1", "hud",
                "tick 39", "tick 2", "hud", "quit");
        String start = between(out, "> tick 1\n", "> hud");
        assertTrue(start.contains("[sound] pause all\n[title] TIME BROKEN\n"), out);
        assertTrue(start.contains("[tick] 24005 minecraft:overworld=23995 "), out);
        assertTrue(between(out, "> hud", "> tick 39").contains("[draw] text \"TIME BROKEN\""), out);
        String held = between(out, "> tick 39\n", "> tick 2\n");
        // Through server tick 24044 the overworld stays at 23995, and sounds resume on the
        // freeze's last tick.
        assertTrue(held.contains("[sound] resume all\n") && held.contains("[tick] 24044 minecraft:overworld=23995 "), out);
        String landed = Play.after(out, "> tick 2\n");
        assertTrue(landed.contains("[teleport] 8.50 64.00 8.50 binny:infinity\n"), out);
        // Server ticks 24006 to 24045 are the 40 skipped ones, so the overworld only moves to
        // 23996 on 24046, the tick the player lands in Infinity.
        assertTrue(landed.contains("[tick] 24046 minecraft:overworld=23996 "), out);
        assertFalse(Play.after(landed, "> hud").contains("TIME BROKEN"), out);
    }

    @Test
    void housesAreBuiltAroundAFarPlayerAndCottagesKeepTheirClockTraceAndOpenConnectors() {
        List<String> expected = new ArrayList<>(house(1, -1));
        expected.addAll(house(-1, 0));
        // Guards the test itself: without a clock and a trace among the chosen chunks, the check
        // would not cover them.
        assertTrue(expected.stream().anyMatch(line -> line.endsWith("clock")) && expected.stream().anyMatch(line -> line.endsWith("trace")));
        List<String> lines = new ArrayList<>(List.of("/infinitytest", "tick 10"));
        lines.addAll(blockLines(expected));
        // After moving far off, the marks at y 2 in two chunks near the player show that houses
        // are built around a player far from spawn.
        lines.addAll(List.of("tp 200 64 200 binny:infinity", "tick 10", "block 192 2 192", "block 176 2 208", "quit"));
        String out = Play.play(lines.toArray(String[]::new));
        assertEquals(List.of(), missing(out, expected));
        String far = Play.after(out, "> tp 200 64 200");
        assertTrue(far.contains("[block] 192 2 192 binny:infinity_binny_mark\n") && far.contains("[block] 176 2 208 binny:infinity_binny_mark\n"), far);
    }

    @Test
    void theFightPlaysTheCinematicReturnsToSpawnAndTheThresholdStartsItUntilWon() {
        // Run again mid-scene, it starts over and still gives the player's own game mode back at the end.
        String out = Play.play("join Bob", "/fighttest", "tick 5", "/fighttest", "tp 8.5 64 -24 binny:infinity Bob", "tick 2400",
                "/infinitytest", "tp 8.5 64 -24 binny:infinity", "tick 5", "quit");
        String fight = between(out, "> /fighttest", "> /infinitytest");
        for (String line : new String[]{"[gamemode] spectator", "<Collar> You really thought I'd never figure it out, Binny?",
                "<Binny> Then prove me wrong.", "[chat] Collar Left the game", "[teleport] 0.50 64.00 0.50 minecraft:overworld",
                "[gamemode] survival", "[BINNY] Cinematic fight completed.", "[gamemode@Bob] spectator",
                "[teleport@Bob] 200.50 91.50 194.50 binny:infinity", "[chat@Bob] <Binny> Then prove me wrong.", "[gamemode@Bob] survival"}) {
            assertTrue(fight.contains(line), line + " in:\n" + out);
        }
        // Survival must come back after the return teleport to the overworld, not before it.
        assertTrue(Play.after(fight, "[teleport] 0.50 64.00 0.50 minecraft:overworld").contains("[gamemode] survival"), out);
        // Stepping on the threshold after the fight has been won must not start the scene again.
        assertFalse(Play.after(Play.after(out, "> /infinitytest"), "> tick 5").contains("scene started"), out);
        String denied = Play.play("op 1", "/fighttest", "tick 1", "quit");
        // At permission level 1 the command is refused and no scene starts.
        assertTrue(Play.after(denied, "> /fighttest\n").startsWith("[error] ") && !denied.contains("scene started"), denied);
        String fresh = Play.play("/infinitytest", "tp 8.5 64 -24 binny:infinity", "tick 1", "quit");
        // In a fresh world the threshold starts the scene on the first tick: spectator mode, then
        // the teleport to the viewpoint.
        assertTrue(Play.after(fresh, "> tick 1").contains("[gamemode] spectator\n[teleport] 200.50 91.50 194.50 binny:infinity\n[BINNY] Infinity cinematic scene started."), fresh);
    }
}
