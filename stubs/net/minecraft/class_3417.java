// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays. Fields the names file marks '?' are named
// here after the role the mod gives them.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15152 = of("entity.generic.explode");
    public static final class_3414 field_14879 = of("block.beacon.deactivate");
    public static final class_3414 field_19344 = of("block.portal.travel");
    public static final class_3414 field_14840 = of("entity.player.attack.strong");
    public static final class_3414 field_21076 = of("entity.player.attack.knockback");
    public static final class_3414 field_14713 = of("entity.warden.roar");
    public static final class_3414 field_14928 = of("entity.generic.death");
    public static final class_3414 field_38068 = of("entity.warden.sonic_charge");
    public static final class_3414 field_38830 = of("entity.warden.sonic_boom");
    public static final class_3414 field_38831 = of("entity.warden.emerge");
    public static final class_3414 field_14696 = of("entity.player.attack.sweep");
    public static final class_3414 field_14703 = of("block.respawn_anchor.charge");
    public static final class_3414 field_14891 = of("block.beacon.activate");
    public static final class_3414 field_15136 = of("ui.toast.challenge_complete");
    public static final class_3414 field_23116 = of("block.respawn_anchor.deplete");

    private class_3417() {
    }

    private static class_3414 of(String name) {
        return class_2378.method_10230(class_7923.field_41172, new class_2960("minecraft", name),
                class_3414.method_47908(new class_2960("minecraft", name)));
    }
}
