// Stand-in for Minecraft's ServerCommandSource: the player who typed a command and their permission level.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;
    private final int level;

    public class_2168(class_3222 player, MinecraftServer server, int level) {
        this.player = player;
        this.server = server;
        this.level = level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored and only the source player sees the text; Minecraft can also
        // send it to operators and the server log.
        if (player != null) player.method_7353(feedback.get(), false);
    }

    public void method_9213(class_2561 message) {
        if (player != null) player.show("error", message.getString());
    }
}
