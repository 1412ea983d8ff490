// Stand-in for Minecraft's ServerPlayerEntity: what the server sends a player is printed, one line each, tagged with
// the player's name unless the player is the one with the client.
package net.minecraft;

import java.util.Locale;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3225 field_13974 = new class_3225();
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public void show(String kind, Object what) {
        boolean own = field_13987 != null && field_13987.client != null;
        System.out.println("[" + kind + (own ? "" : "@" + method_7334().getName()) + "] " + what);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    @Override
    public boolean method_7325() {
        return field_13974.gameMode == class_1934.field_9219;
    }

    public boolean method_7336(class_1934 mode) {
        if (mode == field_13974.gameMode) {
            return false;
        }
        field_13974.gameMode = mode;
        show("gamemode", mode);
        return true;
    }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        boolean moved = target != world || method_5649(x, y, z) > 1.0E-6;
        if (target != world) {
            ((class_3218) world).removeEntity(this);
            world = target;
            target.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
        if (moved) {
            show("teleport", String.format(Locale.ROOT, "%.2f %.2f %.2f %s", x, y, z, target.method_27983()));
        }
        sync();
    }

    @Override
    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        super.method_5702(anchor, target);
        sync();
    }

    private void sync() {
        if (field_13987 != null && field_13987.client != null) {
            field_13987.client.follow(this);
        }
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        show(overlay ? "actionbar" : "chat", message.getString());
    }

    @Override
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        hear(sound, category, volume, pitch);
    }

    void hear(class_3414 sound, class_3419 category, float volume, float pitch) {
        show("sound", String.format(Locale.ROOT, "%s %s %.2f %.2f", sound, category, volume, pitch));
    }

    @Override
    public boolean method_6092(class_1293 effect) {
        show("effect", effect);
        return super.method_6092(effect);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Creative players take no damage at all here; Minecraft still lets damage that bypasses
        // invulnerability, such as falling out of the world, hurt them.
        if (field_13974.gameMode == class_1934.field_9220 || method_7325() || !super.method_5643(source, amount)) {
            return false;
        }
        show("hurt", String.format(Locale.ROOT, "%.1f by %s, health %.1f", amount, source.name, health));
        // Death respawns at once here, at full health one block above the overworld spawn; by
        // default Minecraft shows a death screen and waits for the client to ask to respawn.
        if (health <= 0) {
            show("death", method_7334().getName() + " died; respawning");
            health = (float) attribute(class_5134.field_23716);
            class_3218 overworld = method_5682().method_30002();
            class_2338 spawn = overworld.method_43126();
            method_14251(overworld, spawn.method_10263(), spawn.method_10264() + 1, spawn.method_10260(), 0, 0);
        }
        return true;
    }
}
