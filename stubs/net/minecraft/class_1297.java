// Stand-in for Minecraft's Entity: position, look, velocity, flags and command tags, with simple falling physics.
package net.minecraft;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static int nextId = 1;
    private final class_1299<?> type;
    class_1937 world;
    private final int id = nextId++;
    private final UUID uuid;
    double x;
    double y;
    double z;
    float yaw;
    float pitch;
    class_243 velocity = class_243.field_1353;
    private boolean removed;
    private boolean noGravity;
    private boolean invisible;
    boolean invulnerable;
    private final Set<String> tags = new HashSet<>();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this(type, world, UUID.randomUUID());
    }

    class_1297(class_1299<?> type, class_1937 world, UUID uuid) {
        this.type = type;
        this.world = world;
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    /**
     * Gives a literal registry id such as "minecraft:cow"; Minecraft's Entity returns its custom
     * name or the type's translatable name.
     */
    public class_2561 method_5477() {
        return class_2561.method_43470(String.valueOf(class_7923.field_41177.method_10221(type)));
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public float eyeHeight() {
        return type.dimensions.height * 0.85F;
    }

    public double method_23320() {
        return y + eyeHeight();
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    public class_238 method_5829() {
        float w = type.dimensions.width / 2;
        return new class_238(x - w, y, z - w, x + w, y + type.dimensions.height, z + w);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    protected void method_5710(float yaw, float pitch) {
        this.yaw = yaw % 360.0F;
        this.pitch = pitch % 360.0F;
    }

    public void method_5636(float bodyYaw) {
    }

    public void method_5847(float headYaw) {
    }

    /**
     * Empty, as are the silent and sprinting setters below; Minecraft's Entity keeps these in
     * tracked data, so here they are never stored.
     */
    protected void method_5729(int index, boolean value) {
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    /**
     * tickDelta is ignored; Minecraft interpolates between the previous and current yaw and pitch
     * with it.
     */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        class_243 eye = anchor == class_2183.class_2184.field_9851 ? method_33571() : method_19538();
        double dx = target.field_1352 - eye.field_1352, dy = target.field_1351 - eye.field_1351, dz = target.field_1350 - eye.field_1350;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        method_5847(yaw);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5740() {
        return noGravity;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void method_5803(boolean silent) {
    }

    public void method_5728(boolean sprinting) {
    }

    public void method_5848() {
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public Set<String> method_5752() {
        return tags;
    }

    /**
     * No limit here; Minecraft's Entity refuses a tag once it holds 1024, returning false.
     */
    public boolean method_5780(String tag) {
        return tags.add(tag);
    }

    public boolean method_5738(String tag) {
        return tags.remove(tag);
    }

    /** One game tick: velocity, gravity and landing on the block below. */
    public void method_5773() {
        if (!noGravity) {
            velocity = velocity.method_1031(0, -0.08, 0);
        }
        double nextY = y + velocity.field_1351;
        class_2338 below = class_2338.method_49637(x + velocity.field_1352, nextY, z + velocity.field_1350);
        x += velocity.field_1352;
        z += velocity.field_1350;
        if (velocity.field_1351 < 0 && world.method_8320(below).method_26212(world, below)) {
            y = below.method_10264() + 1;
            velocity = new class_243(velocity.field_1352 * 0.6, 0, velocity.field_1350 * 0.6);
            onLanding();
        } else {
            y = nextY;
            velocity = velocity.method_1021(0.98);
        }
        if (y < world.method_31607() - 64) {
            method_31472();
        }
    }

    void onLanding() {
    }

    @Override
    public String toString() {
        String flags = (invisible ? " invisible" : "") + (noGravity ? " nogravity" : "");
        return String.format(Locale.ROOT, "%s#%d %.2f %.2f %.2f yaw %.1f%s", class_7923.field_41177.method_10221(type), id, x, y, z, yaw, flags);
    }
}
