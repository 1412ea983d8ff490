// Stand-in for Minecraft's SoundManager: what plays and stops is printed; a sound that does not loop has played by
// the next tick; tickable sounds tick until done.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class class_1144 {
    private final Set<class_1113> playing = Collections.newSetFromMap(new IdentityHashMap<>());

    public void method_4873(class_1113 sound) {
        playing.add(sound);
        System.out.println("[sound] play " + sound.id() + " " + sound.category() + (sound.repeats() ? " loop" : ""));
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) System.out.println("[sound] stop " + sound.id());
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    public void method_4879() {
        System.out.println("[sound] pause all");
    }

    public void method_4880() {
        System.out.println("[sound] resume all");
    }

    void tick() {
        for (class_1113 sound : new ArrayList<>(playing)) {
            if (sound instanceof class_1117 tickable) {
                tickable.method_16896();
                if (tickable.isDone()) method_4870(sound);
            } else if (!sound.repeats()) {
                playing.remove(sound);
            }
        }
    }
}
