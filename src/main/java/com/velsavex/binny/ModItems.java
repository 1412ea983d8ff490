/*
 * Registers three items under the binny namespace when the class first loads, and through register
 * adds them to the item group class_7706.field_41062 using a Fabric modify-entries listener.
 */
package com.velsavex.binny;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ModItems {

    public static final class_1792 TITANIUM = register("titanium",
        new class_1792(new class_1792.class_1793().method_7889(1)));

    public static final class_1792 RUBY = register("ruby",
        new class_1792(new class_1792.class_1793().method_7889(1)));

    public static final class_1792 URANIUM = register("uranium",
        new class_1792(new class_1792.class_1793().method_7889(1)));

    private ModItems() {}

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(
            class_7923.field_41178,
            new class_2960("binny", name),
            item
        );
    }

    /**
     * Calling this first initializes the class, so the static fields have already registered the
     * items before the listener captures them; the three are appended in field order.
     */
    public static void register() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062)
            .register(entries -> {
                entries.method_45421(TITANIUM);
                entries.method_45421(RUBY);
                entries.method_45421(URANIUM);
            });

        System.out.println("[BINNY] Good Ending quest items registered.");
    }
}
