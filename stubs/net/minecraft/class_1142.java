// Stand-in for Minecraft's MusicTracker: the vanilla menu music on the title screen.
package net.minecraft;

public class class_1142 {
    private final class_1144 sounds;
    private class_1113 current;

    class_1142(class_1144 sounds) {
        this.sounds = sounds;
    }

    /**
     * Starts looping menu music at once; Minecraft's tracker plays tracks unlooped, with random
     * gaps.
     */
    void playMenu() {
        if (current == null) {
            current = new class_1109(new class_2960("minecraft", "music.menu"), class_3419.MUSIC, 1.0F, 1.0F,
                    class_5819.method_43047(), true, 0, class_1113.class_1114.field_5478, 0, 0, 0, true);
            sounds.method_4873(current);
        }
    }

    public void method_4859() {
        if (current != null) {
            sounds.method_4870(current);
            current = null;
        }
    }
}
