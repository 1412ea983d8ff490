/*
 * Checks the horror events: random events on a timer and on command, shown alike to every player;
 * the watcher Binny that stares from afar; the night Collar; animals that stop to stare; and the
 * "LEAVE WHILE YOU CAN" warning. head and segment cut the transcript down to the output of a
 * single command. seen reduces one player's event lines to a form that can be compared across
 * players, render reads an entity's position and yaw from a frame, and faces checks that yaw
 * against a point.
 */
package com.velsavex.binny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class HorrorEventsTest {
    private static final String WARNING = "LEAVE WHILE YOU CAN";

    /** The text up to the next console line. */
    private static String head(String rest) {
        int end = rest.indexOf("\n> ");
        return end < 0 ? rest : rest.substring(0, end);
    }

    private static String segment(String out, String marker) {
        return head(Play.after(out, marker));
    }

    /** What a player was shown of a random event, without the varied volume and pitch or the name. */
    private static List<String> seen(String segment, String tag, String name) {
        // Lines for the second player carry a tag such as "@Bob". Dropping the tag and the name
        // and cutting sound lines after the id and category makes "[sound@Bob] binny:event_knock
        // ambient 0.8 1.1" read "[sound] binny:event_knock ambient", the same as the first
        // player's line.
        return segment.lines().filter(l -> l.startsWith("[sound" + tag + "]") || l.startsWith("[chat" + tag + "]")
                        || l.startsWith("[effect" + tag + "]") || l.endsWith("appeared for " + name))
                .map(l -> l.replace(tag, "").replace(name, "").replaceAll("^(\\[sound\\] \\S+ \\S+) .*", "$1")).toList();
    }

    private static double[] render(String frame, String type) {
        // The groups take the first and third numbers after the type (x and z, skipping y) and the
        // yaw; the "\S*" eats an entity suffix such as "#3". "cow#3 6.00 64.00 3.00 yaw 0.0" gives
        // {6.0, 3.0, 0.0}.
        Matcher m = Pattern.compile("\\[render\\] " + type + "\\S* (\\S+) \\S+ (\\S+) yaw (\\S+)").matcher(frame);
        assertTrue(m.find(), "no " + type + " in:\n" + frame);
        return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }

    /** Whether a yaw at (x, z) faces the point (px, pz). */
    private static boolean faces(double[] e, double px, double pz) {
        // A yaw of 0 faces +z, so the direction (dx, dz) has yaw atan2(dz, dx) minus 90 degrees:
        // for +z, atan2(1, 0) is 90, which gives 0.
        double want = Math.toDegrees(Math.atan2(pz - e[1], px - e[0])) - 90.0;
        // IEEEremainder folds the difference into -180..180, so a yaw of 359 and a wanted -1
        // differ by 0; within one degree counts as facing.
        return Math.abs(Math.IEEEremainder(e[2] - want, 360.0)) < 1.0;
    }

    @Test
    void randomEventEvery6000TicksAndOnCommandIsSharedWithJoinedPlayer() {
        // Bob joins and the player moves away from spawn; nothing may show in ticks 3701 to 6000,
        // and the timed event must come on the single tick after them.
        List<String> script = new ArrayList<>(List.of("join Bob", "tp 100 64 100", "tick 3700", "tick 2300", "tick 1", "hud"));
        for (int i = 0; i < 10; i++) script.addAll(List.of("tick 2", "/randomeventtest"));
        String out = Play.play(script.toArray(String[]::new));
        assertEquals(List.of(), seen(segment(out, "> tick 2300"), "", "Player"), out);
        String timed = segment(out, "> tick 1\n");
        // The warning event prints nothing that seen keeps and only shows on the next frame, so
        // either form of evidence is accepted.
        assertTrue(!seen(timed, "", "Player").isEmpty() || segment(out, "> hud").contains(WARNING), out);
        assertEquals(seen(timed, "", "Player"), seen(timed, "@Bob", "Bob"), timed);
        boolean any = false;
        // Each piece begins with the output of one command-started event and is compared between
        // the two players on its own.
        for (String part : Play.after(out, "> /randomeventtest").split("> /randomeventtest")) {
            String event = head(part);
            assertEquals(seen(event, "", "Player"), seen(event, "@Bob", "Bob"), event);
            any |= !seen(event, "@Bob", "Bob").isEmpty();
        }
        // At least one of the ten events must have shown Bob something, so the equality checks
        // cannot all pass on empty lists.
        assertTrue(any, out);
    }

    @Test
    void noTimedRandomEventForSpectator() {
        // The 105 ticks after the spectator ending starts carry the world past the 6000-tick mark,
        // yet no event sound, watcher, whisper or warning may show.
        String out = Play.play("tick 5900", "/goodendingtest", "tick 105", "hud", "quit");
        String during = segment(out, "> tick 105");
        assertTrue(out.contains("[gamemode] spectator"), out);
        assertFalse(during.contains("binny:event_") || during.contains("Watcher appeared") || during.contains("whispered"), during);
        assertFalse(segment(out, "> hud").contains(WARNING), out);
    }

    @Test
    void binnyWatcherStaresFromAfarAndVanishesWhenApproached() {
        List<String> script = new ArrayList<>(List.of("tick 20", "/binnywatchtest", "tick 1", "hud"));
        List<double[]> ring = new ArrayList<>();
        for (int i = 0; i < 180; i++) {
            // 180 points 2 degrees apart on a ring of radius 34, rounded to whole blocks; each
            // step is about 34 times pi over 90, roughly 1.19 blocks.
            double[] p = {Math.round(34 * Math.cos(i * Math.PI / 90)), Math.round(34 * Math.sin(i * Math.PI / 90))};
            ring.add(p);
            script.addAll(List.of("tp " + (int) p[0] + " 64 " + (int) p[1], "tick 1"));
        }
        script.addAll(List.of("tp 0 64 0", "tick 1", "hud"));
        String out = Play.play(script.toArray(String[]::new));
        double[] binny = render(segment(out, "> hud"), "binny:binny");
        double distance = Math.hypot(binny[0], binny[1]);
        // 28-40 blocks out, then set on the centre of its block: up to a block off along each axis.
        assertTrue(distance >= 28 - Math.sqrt(2) && distance <= 40 + Math.sqrt(2) && faces(binny, 0, 0), out);
        // Walking a ring 34 blocks out in steps of about a block passes within 11 blocks of any spot 28-40 out.
        int near = 0;
        while (Math.hypot(ring.get(near)[0] - binny[0], ring.get(near)[1] - binny[1]) > 11) near++;
        String tp = "> tp " + (int) ring.get(near)[0] + " 64 " + (int) ring.get(near)[1] + "\n";
        String vanish = "[sound] binny:event_horror_pool ambient";
        // The vanish sound must not play before that step but must play before the next teleport.
        assertFalse(out.substring(0, out.indexOf(tp)).contains(vanish), out);
        assertTrue(Play.after(out, tp).split("> tp")[0].contains(vanish), out);
        // Back at the centre, the watcher is no longer rendered at all.
        assertFalse(Play.after(out, "> tp 0 64 0").contains("binny:binny"), out);
    }

    @Test
    void binnyWatcherVanishesAfterThirtySeconds() {
        // The frames fall 590 and 610 ticks after the watcher appears: still there at 29.5
        // seconds, gone by 30.5.
        String out = Play.play("tick 20", "/binnywatchtest", "tick 590", "hud", "tick 20", "hud", "quit");
        String[] frames = Play.after(out, "> hud").split("> hud");
        assertTrue(frames[0].contains("[render] binny:binny"), out);
        assertFalse(frames[1].contains("[render] binny:binny"), out);
    }

    @Test
    void nightCollarScreamsAttacksWithImpactSoundAndIsDiscarded() {
        String out = Play.play("tick 20", "/collarnighttest", "tick 1", "hud", "tick 288", "hud", "tick 20", "hud", "quit");
        assertTrue(segment(out, "> /collarnighttest").contains("[sound] binny:collar_night_scream"), out);
        String[] frames = Play.after(out, "> hud").split("> hud");
        double[] collar = render(frames[0], "binny:collar");
        // The Collar must appear 18 blocks from the player, give or take 1.5.
        assertTrue(Math.abs(Math.hypot(collar[0], collar[1]) - 18) < 1.5, out);
        // The impact sound, with volume 1.30 and pitch 0.75 as CollarCombatAudio.onHit plays it,
        // must follow a hit on the player.
        assertTrue(Play.after(out, "[hurt]").contains("[sound] minecraft:entity.player.attack.strong hostile 1.30 0.75"), out);
        assertTrue(frames[1].contains("[render] binny:collar"), out);
        // The Collar is still rendered 289 ticks after the command but gone 20 ticks later.
        assertFalse(frames[2].contains("[render] binny:collar"), out);
    }

    @Test
    void animalsWithin28BlocksStareAtPlayerThenGetTheirAiBack() {
        // One cow stands about 6.7 blocks from the player and the other 40; frames fall after
        // 3590, 3610, 4790 and 4810 ticks, before, during, near the end of and after the stare.
        String out = Play.play("summon minecraft:cow 6 64 3", "summon minecraft:cow 40 64 0", "tick 3590", "hud",
                "tick 20", "hud", "tick 1180", "hud", "tick 20", "hud", "quit");
        String[] frames = Play.after(out, "> hud").split("> hud");
        assertTrue(frames[0].contains("cow#3 6.00 64.00 3.00 yaw 0.0 body 0.0 head 0.0 ai\n"), out);
        // The back-reference makes body and head yaw equal the yaw exactly, so the whole cow is
        // turned and its AI is off.
        assertTrue(frames[1].matches("(?s).*cow#3 \\S+ \\S+ \\S+ yaw (\\S+) body \\1 head \\1 noai\n.*"), out);
        assertTrue(faces(render(frames[1], "minecraft:cow#3"), 0, 0), out);
        // The cow 40 blocks out, beyond 28, keeps its AI and its starting yaw.
        assertTrue(frames[1].contains("cow#4 40.00 64.00 0.00 yaw 0.0 body 0.0 head 0.0 ai\n"), out);
        assertTrue(frames[2].contains(" noai\n"), out);
        assertFalse(frames[3].contains(" noai\n"), out);
    }

    @Test
    void warningEventPutsLeaveWhileYouCanOnNextFrame() {
        List<String> script = new ArrayList<>();
        // Event 14 comes about once in 20; 300 tries miss it less than once in a million.
        for (int i = 0; i < 300; i++) script.addAll(List.of("/randomeventtest", "tick 2", "hud"));
        String out = Play.play(script.toArray(String[]::new));
        String[] rounds = Play.after(out, "> /randomeventtest").split("> /randomeventtest");
        int first = 0;
        while (first < rounds.length && !Play.after(rounds[first], "> hud").contains(WARNING)) first++;
        assertTrue(first < rounds.length, out);
        // The warning round must show no sound, chat, effect or appearance, only the text on the
        // next frame.
        assertEquals(List.of(), seen(head(rounds[first]), "", "Player"), rounds[first]);
        // Drawn with the centred-text call, the warning stands at the middle of the 427-wide screen.
        Matcher text = Pattern.compile("\\[draw] text \"" + WARNING + "\" (-?\\d+) \\d+ #\\w{2}ffc7d0").matcher(rounds[first]);
        // 427 / 2 is about 213, and up to 13 pixels either way is allowed; the two leading digits
        // of the colour may vary.
        assertTrue(text.find() && Math.abs(Integer.parseInt(text.group(1)) - 213) <= 13, rounds[first]);
    }
}
