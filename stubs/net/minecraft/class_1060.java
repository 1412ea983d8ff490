// Stand-in for Minecraft's TextureManager: textures registered in code replace the ones read from resources.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

    public void method_4615(class_2960 id) {
        textures.remove(id);
    }

    /** What is drawn for this id: the registered texture, or the resource of that name. */
    String describe(class_2960 id) {
        class_1044 texture = textures.get(id);
        return texture == null ? id.toString() : id + " (replaced by " + texture + ")";
    }
}
