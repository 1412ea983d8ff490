// Stand-in for Minecraft's ClientPlayerEntity: the client's own copy of its player.
package net.minecraft;

import java.util.Locale;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_744 field_3913 = new class_744();
    private final class_310 client;
    class_1934 gameMode = class_1934.field_9215;

    public class_746(class_310 client, class_638 world, GameProfile profile) {
        super(world, profile);
        this.client = client;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Ignores overlay and always adds to chat; Minecraft shows overlay messages on the action
        // bar instead.
        client.field_1705.method_1743().method_1812(message);
    }

    @Override
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        // Prints the sound instead of playing it at the player's position as Minecraft does.
        System.out.println(String.format(Locale.ROOT, "[sound] %s %s %.2f %.2f", sound, category, volume, pitch));
    }
}
