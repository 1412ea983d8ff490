/*
 * GeckoLib model for the Binny entity. It returns fixed geometry, texture and animation paths in
 * the binny namespace and ignores the animatable, so every Binny shares the same assets.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.entity.BinnyEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class BinnyModel extends GeoModel<BinnyEntity> {

    @Override
    public class_2960 getModelResource(BinnyEntity animatable) {
        return new class_2960("binny", "geo/binny.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BinnyEntity animatable) {
        return new class_2960("binny", "textures/entity/binny.png");
    }

    @Override
    public class_2960 getAnimationResource(BinnyEntity animatable) {
        return new class_2960("binny", "animations/binny.animation.json");
    }
}
