// Stand-in for Minecraft's MinecraftClient: the client attached to the first player. One tick: packets from the
// server reach their receivers, queued tasks run, the client world and particles tick, then END_CLIENT_TICK.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329(this);
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_702 field_1713 = new class_702();
    private final class_1144 sounds = new class_1144();
    private final class_1060 textures = new class_1060();
    private final class_1142 music = new class_1142(sounds);
    private final class_761 worldRenderer = new class_761(this);
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final List<Object[]> packets = new ArrayList<>();
    private final class_634 networkHandler = new class_634();
    class_898 entityRenderers;
    class_1297 camera;
    MinecraftServer server;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1144 method_1483() {
        return sounds;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_1142 method_1538() {
        return music;
    }

    public void method_1504(class_1297 entity) {
        camera = entity;
        System.out.println("[camera] " + (entity == field_1724 ? "player" : entity));
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The resource reload that builds the entity renderers. */
    public void reloadResources() {
        entityRenderers = new class_898();
    }

    public void connect(MinecraftServer server, class_3222 player) {
        this.server = server;
        follow(player);
    }

    /** The client's copy of its player follows what the server sends: position, look, world and game mode. */
    void follow(class_3222 player) {
        if (field_1687 == null || !field_1687.method_27983().equals(player.method_51469().method_27983())) {
            field_1687 = new class_638(this, player.method_51469().method_27983());
            field_1687.setTimeOfDay(player.method_51469().method_8532());
            if (field_1724 == null) {
                field_1724 = new class_746(this, field_1687, player.method_7334());
                camera = field_1724;
            }
            field_1724.world = field_1687;
        }
        field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        field_1724.gameMode = player.field_13974.method_14257();
    }

    public void syncTime(long timeOfDay) {
        if (field_1687 != null) field_1687.setTimeOfDay(timeOfDay);
    }

    void disconnect() {
        field_1687 = null;
        field_1724 = null;
        camera = null;
        packets.clear();
    }

    void receive(class_2960 channel, class_2540 buf) {
        packets.add(new Object[]{channel, buf});
    }

    public void tick() {
        List<Object[]> arrived = new ArrayList<>(packets);
        packets.clear();
        for (Object[] packet : arrived) {
            ClientPlayNetworking.PlayChannelHandler handler = ClientPlayNetworking.receiver((class_2960) packet[0]);
            if (handler == null) {
                System.out.println("[client] no receiver for " + packet[0]);
            } else {
                handler.receive(this, networkHandler, (class_2540) packet[1], new PacketSender() {
                });
            }
        }
        while (!tasks.isEmpty()) tasks.poll().run();
        if (field_1687 != null) {
            field_1687.method_8441(() -> true);
            field_1713.method_3057();
        }
        sounds.tick();
        field_1705.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void setScreen(class_437 screen) {
        // The old screen is not told it was removed, and null stays null; Minecraft calls
        // removed() on the old screen and opens the title screen when null is set with no world.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, class_332.WIDTH, class_332.HEIGHT);
        }
        if (screen instanceof class_442) {
            music.playMenu();
        }
    }

    /** One frame: the world (sky, then entities), the HUD unless hidden, then the open screen. */
    public void render() {
        class_332 context = new class_332();
        if (field_1687 != null && camera != null) {
            worldRenderer.render(camera);
        }
        if (field_1690.field_1842) {
            System.out.println("[hud] hidden");
        } else if (field_1724 != null) {
            field_1705.render(context, 0.0F);
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, 0, 0, 0.0F);
        }
    }
}
