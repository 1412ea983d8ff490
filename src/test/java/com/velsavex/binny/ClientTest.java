/*
 * Checks what the client hears, draws and renders by running scripted sessions through Play.play
 * and searching the transcript it returns. In the transcript each command is echoed after "> " and
 * followed by the lines it caused, such as "[sound]", "[draw]", "[renderer]" or "[render]". Most
 * assertions first cut the transcript at a command marker, so a line only counts when it follows
 * the right step.
 */
package com.velsavex.binny;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test
    void ambienceLoopsInInfinityAndTheForestAndStopsOnLeaving() {
        String out = Play.play("/infinitytest", "tick 1", "tp 0 64 0 minecraft:overworld", "tick 1",
                "/thatthingtest", "tick 1", "tp 1 64 1 minecraft:overworld", "tick 1", "quit");
        // The searched text starts with the echoed "tick 1", so the loop must be the very first
        // line printed on the first tick after the command.
        assertTrue(Play.after(out, "> /infinitytest").contains("> tick 1\n[sound] play binny:infinity_ambience ambient loop\n"), out);
        // Teleporting back to the overworld must stop that loop as the first line of the next
        // tick.
        assertTrue(Play.after(out, "> tp 0 64 0").contains("> tick 1\n[sound] stop binny:infinity_ambience\n"), out);
        assertTrue(Play.after(out, "> /thatthingtest").contains("> tick 1\n[sound] play binny:thatthing_forest_loop ambient loop\n"), out);
        assertTrue(Play.after(out, "> tp 1 64 1").contains("> tick 1\n[sound] stop binny:thatthing_forest_loop\n"), out);
    }

    @Test
    void titleScreenShowsTheDreadSkinRenamedButtonsAndLoopsTheMenuTheme() {
        String out = Play.play("menu", "tick 2", "quit");
        // Only what is printed between "menu" and the first "tick 2" counts, which is the title
        // screen as it opens.
        String menu = Play.after(out, "> menu").split("> tick 2")[0];
        // The last entry is one string holding all five buttons joined by newlines, so it passes
        // only if they are drawn one after another in exactly this order.
        for (String line : new String[]{"[draw] texture binny:textures/gui/binny_title.png", "[draw] text \"Binny is here\"",
                "[draw] button \"Break the TimeCore\"\n[draw] button \"Multiplayer\"\n[draw] button \"Minecraft Realms\"\n"
                        + "[draw] button \"Options...\"\n[draw] button \"WHY!\""})
            assertTrue(menu.contains(line), line + " in:\n" + out);
        assertFalse(menu.contains("textures/gui/title/minecraft.png"), out);
        String ticks = Play.after(out, "> tick 2");
        assertTrue(ticks.contains("[sound] stop minecraft:music.menu\n") && ticks.contains("[sound] play binny:binny_menu_theme master loop\n"), out);
    }

    @Test
    void skyShowsTheFracturedSunAndMoonFromTheFirstDayOnly() {
        // Three 20-tick runs: from a fresh world, after setting time 24000, and after setting time
        // 0 again.
        String out = Play.play("tick 20", "hud", "time 24000", "tick 20", "hud", "time 0", "tick 20", "hud", "quit");
        String vanilla = "sun minecraft:textures/environment/sun.png moon minecraft:textures/environment/moon_phases.png\n";
        // Splitting at the first "> time" keeps this check to the first 20 ticks of the first day.
        assertTrue(Play.after(out, "> tick 20").split("> time")[0].contains(vanilla), out);
        // Time 24000 is the start of the second 24000-tick day, when both textures must be
        // swapped.
        assertTrue(Play.after(out, "> time 24000").contains("sun minecraft:textures/environment/sun.png (replaced by image"
                + " 1x1) moon minecraft:textures/environment/moon_phases.png (replaced by image"), out);
        assertTrue(Play.after(out, "> time 0").contains(vanilla), out);
    }

    @Test
    void riftOpensInTheSkyOnlyForTheTitle0417() {
        String out = Play.play("title 04:18", "tick 2", "hud", "title 04:17", "tick 2", "hud", "quit");
        String rift = "[draw] quads 20 texture binny:textures/sky/sky_rift_sprites.png";
        assertFalse(Play.after(out, "> title 04:18").split("> title 04:17")[0].contains(rift), out);
        // The rift's quads line must come directly after a "[draw] sky" line, so it is drawn as
        // part of the sky pass.
        assertTrue(Pattern.compile("\\[draw] sky .*\n" + Pattern.quote(rift)).matcher(Play.after(out, "> title 04:17")).find(), out);
    }

    @Test
    void renderersAreBuiltAtStartAndBinnyIsDrawnThroughItsRenderer() {
        String out = Play.play("/binnywatchtest", "tick 1", "hud", "quit");
        // Searching only before the first "> " means each renderer must be set up at start, before
        // any command runs.
        for (String line : new String[]{"[renderer] binny:binny com.velsavex.binny.client.BinnyRenderer",
                "[renderer] binny:collar com.velsavex.binny.client.CollarRenderer",
                "[renderer] binny:thatthing_secret com.velsavex.binny.client.ThatThingRenderer"})
            assertTrue(out.split("> ")[0].contains(line), line + " in:\n" + out);
        // Binny must be drawn through its geo model at full light 15/15 with no shadow.
        assertTrue(Pattern.compile("\\[render] binny:binny#.* model binny:geo/binny.geo.json .* light 15/15 shadow 0.0")
                .matcher(Play.after(out, "> hud")).find(), out);
    }
}
