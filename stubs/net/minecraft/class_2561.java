// Stand-in for Minecraft's Text: literal and translatable chat text.
package net.minecraft;

import java.util.Map;

public interface class_2561 {
    Map<String, String> EN_US = Map.of("menu.singleplayer", "Singleplayer", "menu.multiplayer", "Multiplayer",
            "menu.online", "Minecraft Realms", "menu.options", "Options...", "menu.quit", "Quit Game");

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43471(String key) {
        // Resolves at once from this table only; missing keys show raw.
        return new class_5250(EN_US.getOrDefault(key, key));
    }

    String getString();
}
