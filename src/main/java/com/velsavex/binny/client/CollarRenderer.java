/*
 * GeckoLib renderer for the collar entity that uses CollarModel with the base renderer's default
 * behaviour.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.entity.CollarEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class CollarRenderer extends GeoEntityRenderer<CollarEntity> {

    public CollarRenderer(class_5617.class_5618 ctx) {
        super(ctx, new CollarModel());
        // Shadow radius 0.5, whereas BinnyRenderer sets 0.
        this.field_4673 = 0.5F;
    }
}
