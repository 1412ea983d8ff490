/*
 * Runs scripted games through Play.play and checks the printed output around tick 10800, which is
 * nine minutes at 20 ticks a second. The first test follows a jump scare from its first tick until
 * the owner and a joined player are teleported into binny:infinity. It also checks the blocks
 * listed by InfinityTest.house and that the scare never comes back. The second test checks that
 * the HUD's sky time and particles stop while the scare holds. Slices of output are taken with
 * InfinityTest.between and Play.after, keyed on the echoed commands.
 */
package com.velsavex.binny;

import static com.velsavex.binny.InfinityTest.between;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JumpscareTest {
    @Test
    void nineMinutesInTheOverworldScareOwnerAndCoopPlayerIntoInfinityOnce() {
        List<String> expected = new ArrayList<>(InfinityTest.house(0, 0));
        expected.addAll(InfinityTest.house(0, -1));
        List<String> lines = new ArrayList<>(List.of("join Bob", "tick 10799", "tick 1", "hud", "tick 10", "hud", "tick 4"));
        lines.addAll(InfinityTest.blockLines(expected));
        lines.addAll(List.of("tp 0 64 0 minecraft:overworld", "tick 11000", "quit"));
        String out = Play.play(lines.toArray(String[]::new));
        // 10799 ticks stop one short of 10800, so nothing may pause yet. The newline in "> tick
        // 1\n" keeps that marker from matching inside "> tick 10799".
        assertFalse(between(out, "> tick 10799", "> tick 1\n").contains("[sound] pause all"), out);
        String scare = between(out, "> tick 1\n", "> hud");
        for (String line : new String[]{"[sound] binny:binny_jumpscare_raah", "[gamemode@Bob] spectator\n", "[sound] pause all\n",
                "[tick] 10800 minecraft:overworld=10800 "}) {
            assertTrue(scare.contains(line), line + " in:\n" + out);
        }
        String black = "[draw] fill 0 0 427 240 #ff000000\n";
        String frame = between(out, "> hud", "> tick 10\n");
        // The first HUD frame of the scare shows the roll but not the black fill, which appears
        // only in the output of the next ten ticks.
        assertTrue(frame.contains("binny:binny#") && frame.contains("jumpscare_roll") && !frame.contains(black), out);
        // Ten ticks later the sounds resume and the owner lands at 8.50 64.00 8.50 in
        // binny:infinity. The overworld value is still 10800 at tick 10810, so it stood still for
        // those ten ticks.
        String impact = between(out, "> tick 10\n", "> tick 4\n");
        for (String line : new String[]{"[sound] resume all\n", "[teleport] 8.50 64.00 8.50 binny:infinity\n",
                "[tick] 10810 minecraft:overworld=10800 ", black}) {
            assertTrue(impact.contains(line), line + " in:\n" + out);
        }
        // Bob follows four ticks after the owner. The overworld value has moved from 10800 to
        // 10804 in those four ticks, so it runs again once the scare ends.
        String bob = between(out, "> tick 4\n", "> block");
        assertTrue(bob.contains("[teleport@Bob] 8.50 64.00 8.50 binny:infinity\n"), out);
        assertTrue(bob.contains("[tick] 10814 minecraft:overworld=10804 "), out);
        assertEquals(List.of(), InfinityTest.missing(out, expected));
        // After going back to the overworld and 11000 more ticks, which is past another 10800, no
        // second scare may play.
        String later = Play.after(out, "> tick 11000");
        assertFalse(later.contains("jumpscare_raah") || later.contains("pause all"), out);
    }

    @Test
    void whileTheScareHoldsTheClientWorldAndParticlesStop() {
        // The particles of /infinitytest are 14 ticks old when the scare starts; unfrozen they live 20 ticks.
        String out = Play.play("tick 10785", "/infinitytest", "tp 0 64 0 minecraft:overworld", "tick 15", "hud", "tick 8", "hud", "quit");
        // 10785 plus the 15 ticks reaches 10800. The sky must show 10799 on that frame and still
        // show it at 10808.
        String frozen = "[draw] sky time 10799 ";
        assertTrue(between(out, "> hud", "> tick 8").contains(frozen), out);
        String later = Play.after(out, "> tick 8");
        // Particles 14 ticks old plus 8 more ticks would be 22, past their 20-tick life had they
        // kept ageing, so the particles line still printed at 10808 shows they stopped.
        assertTrue(later.contains("[tick] 10808 ") && later.contains(frozen) && later.contains("[draw] particles 70\n"), out);
    }
}
