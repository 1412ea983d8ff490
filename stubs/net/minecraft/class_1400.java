// Stand-in for Minecraft's ActiveTargetGoal: targets the nearest living entity of a class within follow range
// (never a spectator or creative player).
package net.minecraft;

public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> targetClass;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this.mob = mob;
        // checkVisibility is ignored in this stub; Minecraft's goal can require line of sight.
        this.targetClass = targetClass;
    }

    private boolean valid(class_1309 e, double range) {
        return e != null && e != mob && e.method_5805() && !e.method_7325() && e.world == mob.world
                && !(e instanceof class_3222 p && p.field_13974.method_14257() == class_1934.field_9220)
                && mob.method_5858(e) <= range * range;
    }

    @Override
    public void method_6268() {
        double range = mob.attribute(class_5134.field_23717);
        if (valid(mob.target, range)) {
            return;
        }
        mob.target = null;
        for (T candidate : mob.world.method_8390(targetClass, mob.method_5829().method_1014(range), e -> valid(e, range))) {
            if (mob.target == null || mob.method_5858(candidate) < mob.method_5858(mob.target)) {
                mob.target = candidate;
            }
        }
    }
}
