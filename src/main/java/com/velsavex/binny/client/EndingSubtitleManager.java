/*
 * Plays a fixed script of chat lines on a tick clock. register hooks tick to the end of every
 * client tick, and start rewinds the clock and the script. Each tick then sends every line whose
 * time has arrived, and playback stops a few seconds after the last line. {player} in a line is
 * replaced with the player's name at send time.
 */
package com.velsavex.binny.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Sends Binny's ending lines to the player as timed chat messages.
 *
 * Binny uses <Binny> prefix in normal Minecraft chat.
 */
@Environment(EnvType.CLIENT)
public final class EndingSubtitleManager {
    /**
     * Times convert to ticks at 20 per second, e.g. 0.35 s is 7 and 53.00 s is 1060; entries must
     * stay in ascending order, since tick stops at the first line not yet due.
     */
    private static final ChatLine[] CHAT_LINES = new ChatLine[] {
            new ChatLine(seconds(0.35), "<Binny> Time?"),
            new ChatLine(seconds(1.25), "<Binny> {player}... I know you can hear me."),
            new ChatLine(seconds(4.35), "<Binny> You've been here for a long time."),
            new ChatLine(seconds(6.55), "<Binny> Longer than you think."),
            new ChatLine(seconds(8.65), "<Binny> You saw what happens when time stops."),
            new ChatLine(seconds(11.45), "<Binny> But you never asked yourself..."),
            new ChatLine(seconds(14.45), "<Binny> ...who was still moving."),
            new ChatLine(seconds(17.20), "<Binny> ME!"),
            new ChatLine(seconds(18.40), "<Binny> While everything around you was frozen, I was watching you."),
            new ChatLine(seconds(22.85), "<Binny> Every step. Every mistake."),
            new ChatLine(seconds(27.35), "<Binny> Every time you tried to leave."),
            new ChatLine(seconds(31.50), "<Binny> You thought time was your enemy."),
            new ChatLine(seconds(34.60), "<Binny> It wasn't."),
            new ChatLine(seconds(35.85), "<Binny> Time was trying to keep you here."),
            new ChatLine(seconds(38.70), "<Binny> Because if time starts again..."),
            new ChatLine(seconds(41.40), "<Binny> ...so does everything you left behind."),
            new ChatLine(seconds(44.85), "<Binny> And I don't think you are ready to see what happens next."),
            new ChatLine(seconds(49.10), "<Binny> Goodbye, {player}."),
            new ChatLine(seconds(51.25), "<Binny> I'll see you soon."),
            new ChatLine(seconds(53.00), "<Binny> When time stops again.")
    };

    /**
     * 1120 ticks, which leaves 60 ticks after the last line.
     */
    private static final int END_TICK = seconds(56.00);

    private static boolean active = false;
    private static int currentTick = 0;
    private static int nextLine = 0;

    private EndingSubtitleManager() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(EndingSubtitleManager::tick);
    }

    public static void start() {
        active = true;
        currentTick = 0;
        nextLine = 0;
    }

    public static void stop() {
        active = false;
        currentTick = 0;
        nextLine = 0;
    }

    private static void tick(class_310 client) {
        if (!active) {
            return;
        }

        // With no player there is nobody to message, so playback ends instead of waiting.
        if (client.field_1724 == null) {
            stop();
            return;
        }

        // Checked before the increment, so a line at tick 7 is sent on the eighth tick after
        // start; several overdue lines can go out in one tick.
        while (nextLine < CHAT_LINES.length && currentTick >= CHAT_LINES[nextLine].tick()) {
            ChatLine line = CHAT_LINES[nextLine];
            sendChat(client, line.text());
            nextLine++;
        }

        currentTick++;

        // Strictly greater, so stop happens on the 1121st tick.
        if (currentTick > END_TICK) {
            stop();
        }
    }

    private static void sendChat(class_310 client, String text) {
        class_746 player = client.field_1724;

        // The name is read from the current player when each line is sent, so it cannot go stale.
        player.method_7353(
                class_2561.method_43470(text.replace("{player}", player.method_5477().getString())),
                false
        );
    }

    /**
     * Rounds to the nearest tick: 1.25 s gives 25 and 56.00 s gives 1120.
     */
    private static int seconds(double seconds) {
        return (int) Math.round(seconds * 20.0);
    }

    @Environment(EnvType.CLIENT)
    private record ChatLine(int tick, String text) {
    }
}
