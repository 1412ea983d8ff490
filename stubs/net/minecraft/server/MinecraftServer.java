// Stand-in for Minecraft's integrated server: its worlds, players and commands, and one tick of it (each world ticks,
// then Fabric's END_SERVER_TICK).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 players = new class_3324();
    private final List<class_3222> leaving = new ArrayList<>();
    private final Path saveDir;
    private class_2170 commands;
    private int ticks;

    public MinecraftServer(Path saveDir, Collection<class_5321<class_1937>> dimensions) {
        this.saveDir = saveDir;
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, true));
        for (class_5321<class_1937> key : dimensions) worlds.put(key, new class_3218(this, key, false));
    }

    public void start() {
        commands = new class_2170(class_2170.class_5364.field_25421, new net.minecraft.class_7157() {
        });
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public class_3324 method_3760() {
        return players;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public Collection<class_3218> worlds() {
        return worlds.values();
    }

    public Path method_27050(class_5218 path) {
        return saveDir.resolve(path.relativePath).normalize();
    }

    /**
     * Runs every task at once on the caller's thread, unlike the game's server, which queues a
     * task handed over from another thread until its own thread runs it.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public int ticks() {
        return ticks;
    }

    public void tick() {
        ticks++;
        for (class_3218 world : worlds.values()) world.method_18765(() -> true);
        // Only END_SERVER_TICK fires here; Fabric's START_SERVER_TICK, which the game fires before
        // its worlds tick, is never invoked.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        leaving.forEach(this::removePlayer);
        leaving.clear();
    }

    /** A disconnected player leaves when the server next handles its connections, at the end of the tick. */
    public void disconnect(class_3222 player) {
        leaving.add(player);
    }

    public void command(class_3222 player, int level, String command) {
        commands.execute(new class_2168(player, this, level), command);
    }

    /** A player joins in survival at 0, 64, 0 in the overworld; the client, if any, is connected to them. */
    public class_3222 join(String name, class_310 client) {
        class_3218 overworld = method_30002();
        class_3222 player = new class_3222(this, overworld,
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
        // The position is fixed, unlike the game, which places a player at the world spawn or at
        // their saved position.
        player.method_5808(0, 64, 0, 0, 0);
        player.field_13987 = new class_3244(this, player, client);
        players.method_14571().add(player);
        overworld.method_8649(player);
        if (client != null) client.connect(this, player);
        System.out.println("[game] " + name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {
        }, this);
        return player;
    }

    private void removePlayer(class_3222 player) {
        if (!players.method_14571().remove(player)) return;
        player.method_51469().entities().remove(player);
        System.out.println("[game] " + player.method_7334().getName() + " left the game");
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 p : players.method_14571().toArray(new class_3222[0])) removePlayer(p);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        System.out.println("[game] Stopped the server");
    }
}
