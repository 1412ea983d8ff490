/*
 * Registers three entity types in class_7923.field_41177 under the binny namespace as static field
 * initializers, so they are registered when the class first loads. register then attaches the
 * default attributes. All three use class_1311.field_6302, a 0.6 by 2.6 box, a 64-block tracking
 * range and an update rate of 1.
 */
package com.velsavex.binny.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/**
 * Central registry for all BINNY entity types.
 */
public final class ModEntities {

    /**
     * Calling register also triggers class initialization, so the types exist before their
     * attributes are attached.
     */
    public static final class_1299<BinnyEntity> BINNY = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("binny", "binny"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, BinnyEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 2.6f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(1)
                    .build()
    );

    public static final class_1299<CollarEntity> COLLAR = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("binny", "collar"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, CollarEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 2.6f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(1)
                    .build()
    );

    /**
     * The thatthing_secret path matches the names ThatThingModel uses for its asset files.
     */
    public static final class_1299<ThatThingEntity> SECRET_THING = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("binny", "thatthing_secret"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, ThatThingEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 2.6f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(1)
                    .build()
    );

    private ModEntities() {}

    /** Registers default attributes; call once during common init. */
    public static void register() {
        // Each type's attributes come from its own class's createAttributes; SECRET_THING's are
        // attached after the two log lines.
        FabricDefaultAttributeRegistry.register(BINNY, BinnyEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(COLLAR, CollarEntity.createAttributes());
        System.out.println("[BINNY] Binny entity registered.");
        System.out.println("[BINNY] Collar entity registered.");
        FabricDefaultAttributeRegistry.register(SECRET_THING, ThatThingEntity.createAttributes());
    }
}
