// Stand-in for Minecraft's game start: one integrated world (the overworld and each dimension that a mod's
// data/*/dimension/*.json declares), one player with the client, then the console lines a player types (README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.standin.Launch;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_442;
import net.minecraft.class_5132;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private MinecraftServer server;
    private class_310 client;
    private class_3222 player;
    private int level = 4;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String script = null;
        Set<String> without = new TreeSet<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--script")) script = args[++i];
            else if (args[i].equals("--no-dimension")) without.add(args[++i]);
        }
        new Main().run(script == null ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(script)), without);
    }

    private void run(BufferedReader input, Set<String> without) throws Exception {
        class_2966.method_12851();
        Launch.runEntrypoints("main");
        client = new class_310();
        Launch.runEntrypoints("client");
        client.reloadResources();
        printContent();
        List<class_5321<class_1937>> dimensions = new ArrayList<>();
        for (String id : dimensionIds()) {
            if (!without.contains(id)) dimensions.add(class_5321.method_29179(class_7924.field_41223, new class_2960(id)));
        }
        // The world lives in a fresh temporary directory on every run, unlike the game, which
        // keeps its worlds under its saves folder and loads them again.
        server = new MinecraftServer(Files.createTempDirectory("binny-world"), dimensions);
        server.start();
        player = server.join("Player", client);
        // Lines come from the script file or standard input rather than from the game window and
        // its chat screen.
        for (String line; (line = input.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!console(line)) return;
            } catch (RuntimeException e) {
                System.out.println("[game] bad console line: " + e);
            }
        }
        server.stop();
    }

    /** The mod content the game now holds, as the creative inventory and the registries would show it. */
    private static void printContent() {
        print("block", class_7923.field_41175);
        print("item", class_7923.field_41178);
        print("sound_event", class_7923.field_41172);
        print("entity_type", class_7923.field_41177);
        List<String> attributes = new ArrayList<>();
        class_5132.REGISTRY.keySet().forEach(type -> attributes.add(type.toString()));
        attributes.sort(null);
        System.out.println("[registry] attributes " + String.join(" ", attributes));
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).invoker().modifyEntries(entries);
        List<String> items = new ArrayList<>();
        entries.items.forEach(item -> items.add(item.toString()));
        System.out.println("[item group] " + class_7706.field_41062 + " " + String.join(" ", items));
    }

    private static void print(String name, class_2378<?> registry) {
        List<String> ids = new ArrayList<>();
        for (class_2960 id : registry.ids()) if (!id.getNamespace().equals("minecraft")) ids.add(id.toString());
        System.out.println("[registry] " + name + " " + String.join(" ", ids));
    }

    /** data/<namespace>/dimension/<path>.json on the class path, as namespace:path. */
    private static Set<String> dimensionIds() throws IOException {
        Set<String> ids = new TreeSet<>();
        Enumeration<URL> roots = Main.class.getClassLoader().getResources("data");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("file")) {
                File[] namespaces = new File(root.getPath()).listFiles();
                for (File ns : namespaces == null ? new File[0] : namespaces) {
                    File[] files = new File(ns, "dimension").listFiles((dir, name) -> name.endsWith(".json"));
                    for (File f : files == null ? new File[0] : files) ids.add(ns.getName() + ":" + f.getName().replace(".json", ""));
                }
            } else if (root.getProtocol().equals("jar")) {
                for (JarEntry e : java.util.Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries())) {
                    String[] parts = e.getName().split("/");
                    if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("dimension") && parts[3].endsWith(".json")) {
                        ids.add(parts[1] + ":" + parts[3].replace(".json", ""));
                    }
                }
            }
        }
        return ids;
    }

    private boolean inWorld() {
        if (client.field_1724 != null) return true;
        System.out.println("[game] not in a world");
        return false;
    }

    private class_2338 pos(String[] w, int at) {
        return new class_2338(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private boolean console(String line) {
        if (line.startsWith("/")) {
            // A slash command runs with the level set by the op line, 4 until changed, rather than
            // with a level looked up from the server's operator list.
            if (inWorld()) server.command(player, level, line.substring(1));
            return true;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tick" -> {
                int n = Integer.parseInt(w[1]);
                // Server and client tick one after the other on this one thread, unlike the game,
                // where the integrated server runs on a thread of its own.
                for (int i = 0; i < n; i++) {
                    server.tick();
                    client.tick();
                }
                StringBuilder s = new StringBuilder("[tick] " + server.ticks());
                for (class_3218 world : server.worlds()) s.append(' ').append(world.method_27983()).append('=').append(world.method_8532());
                System.out.println(s + " particles+" + client.field_1713.takeSpawned());
            }
            case "time" -> {
                long t = Long.parseLong(w[1]);
                for (class_3218 world : server.worlds()) world.setTimeOfDay(t);
                client.syncTime(t);
            }
            case "tp" -> {
                if (!inWorld()) break;
                class_3222 who = player;
                for (class_3222 p : server.method_3760().method_14571()) if (w.length > 5 && p.method_7334().getName().equals(w[5])) who = p;
                class_3218 world = w.length > 4 ? server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(w[4]))) : player.method_51469();
                if (world == null) System.out.println("[game] no dimension " + w[4]);
                else who.method_14251(world, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), who.method_36454(), who.method_36455());
            }
            case "give" -> {
                if (!inWorld()) break;
                class_1792 item = class_7923.field_41178.method_10223(new class_2960(w[1]));
                int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                if (item == null || item.toString().equals("minecraft:air")) System.out.println("[game] no item " + w[1]);
                else if (player.method_31548().insertStack(new class_1799(item, count))) player.method_7353(class_2561.method_43470("Gave " + count + " " + item + " to Player"), false);
            }
            case "setblock" -> {
                class_2248 block = class_7923.field_41175.method_10223(new class_2960(w[4]));
                if (inWorld()) player.method_51469().method_8501(pos(w, 1), block.method_9564());
            }
            case "block" -> {
                if (inWorld()) System.out.println("[block] " + pos(w, 1) + " " + player.method_51469().method_8320(pos(w, 1)));
            }
            case "use" -> {
                // The Fabric callback is fired directly and its result is dropped, so no block or
                // item use follows it, unlike the game, where a PASS result lets the block's own
                // use run.
                if (inWorld()) UseBlockCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808, new class_3965(pos(w, 1)));
            }
            case "summon" -> {
                if (!inWorld()) break;
                class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(w[1]));
                class_1297 entity = type == null ? null : type.method_5883(player.method_51469());
                if (entity == null) {
                    System.out.println("[game] cannot summon " + w[1]);
                } else {
                    entity.method_5808(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0);
                    player.method_51469().method_8649(entity);
                    System.out.println("[summon] " + entity);
                }
            }
            // A player joined this way has no client attached, so nothing is connected to it.
            case "join" -> server.join(w[1], null);
            case "title" -> client.field_1705.method_34004(class_2561.method_43470(line.substring(6).strip()));
            case "menu" -> {
                client.setScreen(new class_442());
                client.render();
            }
            case "hud" -> client.render();
            case "op" -> level = Integer.parseInt(w[1]);
            case "quit" -> {
                server.stop();
                return false;
            }
            default -> System.out.println("[game] unknown console line: " + line);
        }
        return true;
    }
}
