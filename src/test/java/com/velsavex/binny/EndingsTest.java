/*
 * Checks the mod's registrations and its three ending paths: the Good Ending quest from its start
 * to the machine, the Good Ending cutscene, and the bad ending that locks the world once the
 * quest's four days run out. Each test runs a script through Play.play and cuts the transcript at
 * echoed commands with step, which keeps only the output of one command. inOrder checks that lines
 * appear in sequence, count tallies repeats, and binny and alpha read Binny's render line in a
 * frame.
 */
package com.velsavex.binny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EndingsTest {
    /**
     * Names lack the "binny:" namespace; assertRegistered adds it before looking each one up.
     */
    private static final String ITEMS = "titanium ruby uranium unknown_catalyst";
    private static final String BLOCKS = "infinity_cracked_wall infinity_floor_tile infinity_ceiling infinity_flicker_panel"
            + " infinity_broken_clock infinity_collar_trace infinity_false_exit infinity_binny_mark thatthing_black_grass"
            + " thatthing_return_gate";
    private static final String SOUNDS = "ending_voice infinity_ambience binny_collar_dialogue good_ending_voice"
            + " event_bass_hit event_distant_metal event_low_rumble event_whisper event_footstep event_glitch"
            + " event_metal_scrape event_dread_pulse event_knock event_reverse_breath event_horror_pool"
            + " binny_jumpscare_raah thatthing_forest_loop binny_secret_voice_01 binny_secret_voice_02"
            + " binny_secret_voice_03 binny_secret_voice_04 binny_secret_voice_05 collar_night_scream binny_menu_theme"
            + " experiment_binny_01 experiment_binny_02 experiment_binny_03 experiment_binny_04 experiment_binny_05"
            + " experiment_binny_06 experiment_binny_07 experiment_ambience arg_record_01 arg_record_02 arg_record_03"
            + " arg_cage_knock arg_incident";
    private static final String ENTITIES = "binny collar thatthing_secret";

    @Test
    void startRegistersItemsBlocksSoundsAndEntities() {
        String out = Play.play("quit");
        // The three ores must appear together in the ingredients group, in this order, as one
        // exact line.
        assertTrue(out.contains("[item group] minecraft:ingredients binny:titanium binny:ruby binny:uranium\n"), out);
        // Every block name is also looked for among the items, since each block must have an item
        // of its own.
        assertRegistered(out, "[registry] item ", ITEMS + " " + BLOCKS);
        assertRegistered(out, "[registry] block ", BLOCKS);
        assertRegistered(out, "[registry] sound_event ", SOUNDS);
        assertRegistered(out, "[registry] entity_type ", ENTITIES);
        assertRegistered(out, "[registry] attributes ", ENTITIES);
    }

    @Test
    void goodEndingQuestStartsAnswersResonatesAndRunsTheMachine() {
        // The lodestone on crying obsidian is the machine; used before the quest it does nothing,
        // the quest starts on the 100th tick, and "tick 20" then leaves 4800 seconds (four
        // 24000-tick days) minus one second.
        List<String> script = new ArrayList<>(List.of("/goodqueststatus", "setblock 5 64 5 minecraft:crying_obsidian",
                "setblock 5 65 5 minecraft:lodestone", "use 5 65 5", "tick 99", "tick 1", "tick 20", "/goodqueststatus",
                "use 5 65 5", "give binny:titanium", "give binny:ruby", "tick 1", "give binny:uranium", "tick 2"));
        // 33 more stacks fill the 36 slots: after the machine takes one of each, exactly 3 slots are free again.
        script.addAll(Collections.nCopies(33, "give minecraft:dirt"));
        script.addAll(List.of("use 5 65 5", "give minecraft:dirt", "give minecraft:dirt", "give minecraft:dirt",
                "give minecraft:dirt", "op 1", "/goodquestreset", "op 2", "/goodquestreset", "/goodqueststatus", "quit"));
        String out = Play.play(script.toArray(String[]::new));

        assertTrue(step(out, "> /goodqueststatus").contains("[chat] Good Ending quest is not active."), out);
        assertTrue(step(out, "> use 5 65 5").contains("[chat] Nothing happens."), out);
        assertFalse(step(out, "> tick 99").contains("[chat]"), out);
        inOrder(step(out, "> tick 1"), "[chat] Something has changed.", "[chat] You have four days.",
                "[chat] Find Titanium, Ruby and Uranium.");
        String active = Play.after(out, "> tick 20");
        assertTrue(step(active, "> /goodqueststatus").contains("[chat] Good Ending quest active. 4799 seconds remaining."), out);
        assertTrue(step(active, "> use 5 65 5").contains("[chat] The machine is waiting for something."), out);
        String held = Play.after(out, "> give binny:uranium");
        // Everything before the machine starts must hold the resonance message once only, so
        // holding all three across several ticks does not repeat it.
        String beforeMachine = out.split("\\[BINNY] MAIN Good Ending started for Player")[0];
        assertEquals(1, count(beforeMachine, "[chat] The three materials resonate."), out);
        inOrder(step(held, "> tick 2"), "[chat] The three materials resonate.", "[chat] Find the place where time was built.",
                "[chat] You should go to the lab.");
        String machine = Play.after(out, "[BINNY] MAIN Good Ending started for Player");
        // Four gives follow the machine's start, but only three may succeed, which is how the test
        // sees that the machine took exactly one of each material.
        assertEquals(3, count(machine, "[chat] Gave 1 minecraft:dirt to Player"), out);
        // The step text begins with the newline that ends the echoed command, so an error refused
        // for lack of permission level 2 starts with "\n[error] ".
        assertTrue(step(machine, "> /goodquestreset").startsWith("\n[error] "), out);
        String reset = Play.after(machine, "> op 2");
        assertTrue(step(reset, "> /goodquestreset").contains("[chat] Good Ending quest reset."), out);
        assertTrue(step(reset, "> /goodqueststatus").contains("[chat] Good Ending quest is not active."), out);
    }

    @Test
    void goodEndingBuildsTheBlackBoxBinnyTalksAndTheWorldIsGone() {
        // The two block queries after 70 ticks check that the black box has been built high above
        // spawn; the hud at 120 ticks catches Binny mid-talk.
        String out = Play.play("/goodendingtest", "tick 70", "block 0 279 0", "block 4 282 0", "tick 50", "hud",
                "tick 380", "quit");
        assertTrue(out.contains("[block] 0 279 0 minecraft:black_concrete"), out);
        assertTrue(out.contains("[block] 4 282 0 minecraft:black_concrete"), out);
        assertTrue(binny(step(out, "> hud")).contains(" anim main_controller=talk("), out);
        inOrder(Play.after(out, "> hud"), "[chat] <Binny> I'll see you soon.", "[chat] <Binny> This is not the end.",
                "[chat] GOOD ENDING\n", "[disconnect] GOOD ENDING / This world is gone.");
    }

    @Test
    void badEndingPlaysTheCutsceneLocksTheWorldAndTurnsAwayLaterPlayers() {
        // The four days count from the quest's start, not from the world's.
        String out = Play.play("time 100000", "tick 100", "tick 1", "/goodqueststatus", "time 196099", "tick 1", "hud",
                "tick 60", "hud", "tick 1300", "join Bob", "quit");
        assertTrue(step(out, "> /goodqueststatus").contains("[chat] Good Ending quest active. 4799 seconds remaining."), out);
        String ending = Play.after(out, "> time 196099");
        inOrder(step(ending, "> tick 1"), "[gamemode] spectator", "[camera] minecraft:marker");
        String fadeIn = Play.after(ending, "> hud");
        // The first frame of the ending hides the HUD, and Binny's alpha is lower there than 60
        // ticks later, which shows the fade-in.
        assertTrue(step(ending, "> hud").contains("[hud] hidden"), out);
        assertTrue(alpha(step(ending, "> hud")) < alpha(step(fadeIn, "> hud")), out);
        String talk = Play.after(fadeIn, "> tick 1300");
        // Two separate chains are checked because the two sets of dialogue lines may interleave;
        // each chain only fixes its own order, and both must come before the world is locked.
        inOrder(talk, "[BINNY] Black dialogue phase started.", "[sound] play binny:ending_voice master",
                "[chat] <Binny> Time?", "[chat] <Binny> When time stops again.", "[BINNY] World locked.",
                "[disconnect] THE END");
        inOrder(talk, "[chat] <Binny> Time... Player.", "[chat] <Binny> ...when time stops again.", "[BINNY] World locked.");
        // A player who joins after the lock is disconnected at once with the same message.
        assertTrue(step(out, "> join Bob").contains("[disconnect@Bob] THE END"), out);
    }

    private static void assertRegistered(String out, String prefix, String names) {
        // Only the first line after the prefix is read, and the prefix must begin a line; its
        // space-separated ids are matched whole, so "binny:ruby" is not found inside a longer id.
        List<String> ids = Arrays.asList(Play.after(out, "\n" + prefix).split("\n")[0].split(" "));
        for (String name : names.split(" ")) assertTrue(ids.contains("binny:" + name), prefix + name + " in:\n" + out);
    }

    /** What the console line after the marker printed, up to the next console line. */
    private static String step(String out, String marker) {
        String rest = Play.after(out, marker);
        int next = rest.indexOf("\n> ");
        // With no later command in the transcript, everything after the marker is returned.
        return next < 0 ? rest : rest.substring(0, next);
    }

    private static void inOrder(String out, String... lines) {
        int at = 0;
        for (String line : lines) {
            // Each search begins at the index where the previous line was found, so the lines must
            // be found in the given order.
            at = out.indexOf(line, at);
            assertTrue(at >= 0, line + " (in order) in:\n" + out);
        }
    }

    private static int count(String out, String text) {
        // The limit -1 keeps trailing empty pieces, so the piece count minus one equals the number
        // of matches even when text ends the string: "a,b," split on "," gives 3 pieces, so 2
        // matches. Pattern.quote makes the brackets and dots in chat lines literal.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    private static String binny(String frame) {
        // The dot stops at a newline, so the match is the first Binny render line of the frame, up
        // to its end.
        Matcher m = Pattern.compile("\\[render] binny:binny#.*").matcher(frame);
        assertTrue(m.find(), frame);
        return m.group();
    }

    private static float alpha(String frame) {
        // The spaces on both sides make sure a whole number is read from the " alpha " field of
        // Binny's render line.
        Matcher m = Pattern.compile(" alpha ([0-9.]+) ").matcher(binny(frame));
        assertTrue(m.find(), frame);
        return Float.parseFloat(m.group(1));
    }
}
