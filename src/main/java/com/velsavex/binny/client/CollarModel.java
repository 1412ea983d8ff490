/*
 * GeckoLib model for the collar entity. It returns fixed geometry, texture and animation paths in
 * the binny namespace and ignores the animatable, so every collar shares the same assets.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.entity.CollarEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class CollarModel extends GeoModel<CollarEntity> {

    @Override
    public class_2960 getModelResource(CollarEntity animatable) {
        return new class_2960("binny", "geo/collar.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CollarEntity animatable) {
        return new class_2960("binny", "textures/entity/collar.png");
    }

    @Override
    public class_2960 getAnimationResource(CollarEntity animatable) {
        return new class_2960("binny", "animations/collar.animation.json");
    }
}
