// Stand-in for Minecraft's MeleeAttackGoal: walks to the target and attacks it once in reach, every 20 ticks.
package net.minecraft;

public class class_1366 extends class_1352 {
    private final class_1314 mob;
    private final double speed;
    private int cooldown;

    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public void method_6268() {
        cooldown = Math.max(0, cooldown - 1);
        class_1309 target = mob.target;
        if (target == null) {
            return;
        }
        double dx = target.x - mob.x, dz = target.z - mob.z, distance = Math.sqrt(dx * dx + dz * dz);
        mob.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        double reach = mob.method_5864().dimensions.width * 2.0;
        if (mob.method_5858(target) > reach * reach + target.method_5864().dimensions.width) {
            double step = Math.min(distance, speed * mob.attribute(class_5134.field_23719));
            // Velocity points straight at the target with no pathfinding, and pauseWhenMobIdle is
            // ignored, unlike Minecraft's goal.
            mob.method_18800(dx / distance * step, mob.velocity.field_1351, dz / distance * step);
        } else {
            mob.method_18800(0, mob.velocity.field_1351, 0);
            if (cooldown == 0) {
                cooldown = 20;
                mob.method_6121(target);
            }
        }
    }
}
