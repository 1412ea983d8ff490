/*
 * Drives the secret route through the ThatThing forest with scripted games and checks the printed
 * teleports, chat and sounds. withFrame builds an iron-cornered cobblestone frame and gives the
 * catalyst before the script; the other tests enter the forest with /thatthingtest. The tests
 * cover entering by the frame and leaving by the gate or a return zone, and frames and permission
 * levels that must not work. They also cover the scene that starts after 2400 ticks in the forest,
 * and the scene command, which fails at op 1 and also brings in a second player.
 */
package com.velsavex.binny;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class SecretTest {
    /**
     * These are the expected teleport lines: into the forest at 8.50 64.00 8.50, and to the
     * scene's viewing spot at 6.00 64.00 57.50, which is midway in x between the two figures at
     * 3.50 and 8.50.
     */
    static final String FOREST = "[teleport] 8.50 64.00 8.50 binny:thatthing_world", VIEW = "[teleport] 6.00 64.00 57.50 binny:thatthing_world";
    /**
     * The word between "Secret Ending" and the title is not fixed, so any run of non-space
     * characters is accepted.
     */
    static final Pattern END = Pattern.compile("\\[chat] Secret Ending \\S+ The Forgotten One");

    /** The 4x5 portal frame at x 0..3, y 64..68, z 3 (air inside), the catalyst in hand, then the given lines. */
    static String withFrame(String... lines) {
        List<String> script = new ArrayList<>();
        // Cells with u of 0 or 3, or v of 0 or 4, form the border: 14 of the 20 cells. The four
        // corners, where both conditions hold, are iron and the other ten are cobblestone; the six
        // inner cells are never set.
        for (int u = 0; u < 4; u++) for (int v = 0; v < 5; v++) if (u % 3 == 0 || v % 4 == 0)
            script.add("setblock " + u + " " + (64 + v) + " 3 minecraft:" + (u % 3 == 0 && v % 4 == 0 ? "iron_block" : "cobblestone"));
        script.add("give binny:unknown_catalyst");
        script.addAll(List.of(lines));
        script.add("quit");
        return Play.play(script.toArray(String[]::new));
    }

    @Test
    void catalystOnTheFrameEntersTheForestAndTheGateAndReturnZoneBringThePlayerBack() {
        String out = withFrame("tp 2 64 1", "use 0 64 3", "use 8 66 4", "use 3 68 3", "tp 9 65 4.5", "tick 1", "/thatthingtest");
        // The return point is where the player stood when using the frame.
        String back = "[teleport] 2.00 64.00 1.00 minecraft:overworld";
        // Using the corner at 0 64 3 must print the forest teleport first; later the opposite
        // corner at 3 68 3 must do the same.
        assertTrue(Play.after(out, "> use 0 64 3").startsWith("\n" + FOREST), out);
        assertTrue(Play.after(out, "> use 8 66 4").startsWith("\n" + back), out);
        assertTrue(Play.after(out, "> use 3 68 3").startsWith("\n" + FOREST), out);
        // Standing at 9 65 4.5 in the forest for one tick also sends the player back, so the check
        // searches that tick's whole output.
        assertTrue(Play.after(out, "> tick 1").contains(back), out);
        assertTrue(Play.after(out, "> /thatthingtest").startsWith("\n" + FOREST), out);
    }

    @Test
    void wrongFrameLowOpAndGateWithoutReturnTagDoNotMoveThePlayer() {
        // The script swaps the corner at 3 68 3 for cobblestone, then puts dirt inside the frame,
        // then tries /thatthingtest at op 1. Only after op 2 and clearing the dirt does the frame
        // open, here from the cobblestone at 0 66 3.
        String out = withFrame("setblock 3 68 3 minecraft:cobblestone", "use 0 64 3", "setblock 3 68 3 minecraft:iron_block",
                "setblock 1 66 3 minecraft:dirt", "use 0 65 3", "op 1", "/thatthingtest", "op 2",
                "setblock 1 66 3 minecraft:air", "use 0 66 3", "use 8 66 4",
                "tp 8.5 64 8.5 binny:thatthing_world", "use 9 66 4");
        // The output from the first use up to the use of 0 66 3 covers both broken frames and the
        // op 1 command, and none of it may teleport.
        assertFalse(Play.after(out, "> use 0 64 3").split("> use 0 66 3")[0].contains("[teleport]"), out);
        assertTrue(Play.after(out, "> /thatthingtest").startsWith("\n[error] "), out);
        assertTrue(Play.after(out, "> use 0 66 3").startsWith("\n" + FOREST), out);
        // This time the player reached the forest by tp rather than through a frame. The gate must
        // answer with the chat line alone, with the next prompt right after it.
        assertTrue(Play.after(out, "> use 9 66 4").startsWith("\n[chat] This gate cannot find the frame you came through.\n>"), out);
    }

    @Test
    void sceneStartsAfter2400TicksInTheForestHoldsThePlayerAndPlaysOnce() {
        String out = Play.play("/thatthingtest", "tick 2399", "tick 1", "tp 20 64 20", "tick 5", "hud", "tick 880", "tp 8.5 64 8.5", "tick 20", "quit");
        // 2399 ticks are one short of 2400, so the view teleport must not come yet.
        assertFalse(Play.after(out, "> tick 2399").split("> tick 1")[0].contains(VIEW), out);
        assertTrue(Play.after(out, "> tick 1").startsWith("\n" + VIEW), out);
        // After a tp to 20 64 20, the next five ticks must pull the player back to the view spot
        // first.
        assertTrue(Play.after(out, "> tick 5").startsWith("\n" + VIEW), out);
        String hud = Play.after(out, "> hud");
        // Binny and the secret figure stand five blocks apart at the same z, 66.50, with opposite
        // yaws and matching body and head angles.
        assertTrue(Pattern.compile("binny:binny#\\d+ 3.50 64.00 66.50 yaw -90.0 .*body -90.0 head -90.0").matcher(hud).find(), out);
        assertTrue(Pattern.compile("binny:thatthing_secret#\\d+ 8.50 64.00 66.50 yaw 90.0 .*body 90.0 head 90.0").matcher(hud).find(), out);
        String scene = Play.after(out, "> tick 880");
        for (String line : new String[]{"[chat] <ThatThing> Why don't I have a voice?", "[sound] binny:binny_secret_voice_01 master",
                "[chat] <Binny> It remembers you. That's why it opened.", "[sound] binny:binny_secret_voice_05 master"})
            assertTrue(scene.contains(line), line + " in:\n" + out);
        assertTrue(END.matcher(scene).find(), out);
        // Moving back to 8.5 64 8.5 after the scene must not start it again within 20 ticks.
        String later = Play.after(out, "> tp 8.5 64 8.5");
        assertFalse(later.contains(VIEW) || later.contains("<ThatThing>"), out);
    }

    @Test
    void sceneCommandNeedsOp2AndTheForestAndCoopPlayersWatchAsSpectators() {
        String out = Play.play("op 1", "/thatthingscenetest", "op 2", "/thatthingscenetest", "join Bob", "/thatthingtest",
                "tp 8 64 8 binny:thatthing_world Bob", "/thatthingscenetest", "tick 880", "quit");
        assertTrue(Play.after(out, "> /thatthingscenetest").startsWith("\n[error] "), out);
        // At op 2 but outside the forest, the command only prints the hint; the next thing printed
        // is the echoed join command.
        assertTrue(Play.after(out, "> op 2").contains("[chat] Enter ThatThing's world before starting the scene.\n> join Bob"), out);
        // The marker ends with Bob's tp line and the prompt, so it finds the third run of the
        // command, after both players are in the forest.
        String scene = Play.after(out, "thatthing_world\n> /thatthingscenetest");
        // The owner moves to the view first, then Bob becomes a spectator and is sent to the same
        // spot.
        assertTrue(scene.startsWith("\n" + VIEW + "\n[gamemode@Bob] spectator\n[teleport@Bob] 6.00 64.00 57.50 binny:thatthing_world"), out);
        assertTrue(scene.contains("[chat@Bob] <Binny> I'm here now.") && scene.contains("[sound@Bob] binny:binny_secret_voice_03"), out);
        // Bob is put back into survival right after his Secret Ending line.
        assertTrue(Pattern.compile("\\[chat@Bob] Secret Ending .*\n\\[gamemode@Bob] survival").matcher(scene).find(), out);
    }
}
