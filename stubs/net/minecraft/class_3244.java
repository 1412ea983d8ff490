// Stand-in for Minecraft's ServerPlayNetworkHandler: the player's connection, to the client when it has one.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private final class_3222 player;
    final class_310 client;

    public class_3244(MinecraftServer server, class_3222 player, class_310 client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    public void method_14367(class_2561 reason) {
        player.show("disconnect", reason.getString().replace("\n\n", " / ").replace("\n", " / "));
        server.disconnect(player);
        if (client != null) {
            client.disconnect();
        }
    }

    /** A custom payload packet: the client's receivers get it on the client's next tick. */
    public void sendPacket(class_2960 channel, class_2540 buf) {
        if (client != null) {
            client.receive(channel, buf);
        }
    }
}
