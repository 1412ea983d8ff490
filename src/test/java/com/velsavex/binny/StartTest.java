/*
 * Starts one scripted game for 20 ticks and checks that each startup log line is printed exactly
 * once and that the player joined.
 */
package com.velsavex.binny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startRegistersEveryManagerOnceAndLoadsTheClient() {
        String out = Play.play("tick 20", "quit");
        for (String line : new String[]{"[BINNY] Sounds registered.", "[BINNY] Good Ending quest items registered.",
                "[BINNY] Binny entity registered.", "[BINNY] Good Ending build system registered.",
                "[BINNY] Infinity dimension system registered.", "[BINNY] Infinity cinematic fight registered.",
                "[BINNY] Random horror event system registered.", "[BINNY] Native random structure worldgen enabled.",
                "[BINNY] Client loaded."}) {
            // Pattern.quote keeps the brackets literal, and limit -1 keeps trailing empty pieces,
            // so pieces minus one counts every occurrence: "x L y L" splits into three pieces,
            // giving two.
            assertEquals(1, out.split(java.util.regex.Pattern.quote(line), -1).length - 1, line + " in:\n" + out);
        }
        assertTrue(out.contains("[game] Player joined the game"), out);
    }
}
