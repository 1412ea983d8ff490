/*
 * Holds a fixed scripted exchange as cues in ascending tick order, from 14 to 773, all before END
 * at 878; CLASH at 667 falls between the cues at 642 and 695.
 */
package com.velsavex.binny;

final class SecretDialogue {
    static final int CLASH = 667;
    static final int END = 878;
    static final Cue[] LINES = {
            new Cue(14, "<ThatThing> Why don't I have a voice?", -1),
            new Cue(59, "<Binny> Because the last time you spoke, the walls answered.", 0),
            new Cue(152, "<ThatThing> Don't pretend the forest did this to me. You and the others left me here to rot.", -1),
            new Cue(253, "<ThatThing> I stayed right where you left me. For a while, I still thought you were coming back.", -1),
            new Cue(354, "<Binny> I shut a door. I didn't know what it would take from you.", 1),
            new Cue(450, "<ThatThing> You never came back to check.", -1),
            new Cue(495, "<Binny> I'm here now.", 2),
            new Cue(535, "<ThatThing> No. You're here because somebody opened a way out.", -1),
            new Cue(595, "<Binny> Step away from the gate.", 3),
            new Cue(642, "<ThatThing> Make me.", -1),
            new Cue(695, "<Binny> It remembers you. That's why it opened.", 4),
            new Cue(773, "<ThatThing> Then next time, you won't be the one who decides what gets left behind.", -1)
    };

    /**
     * voice is -1 on every ThatThing line and counts 0 to 4 through the Binny lines in order.
     */
    record Cue(int tick, String text, int voice) {
    }
}
