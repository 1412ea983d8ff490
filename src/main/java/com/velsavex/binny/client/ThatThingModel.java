/*
 * Maps ThatThingEntity to its geometry, texture and animation files in the binny namespace. Each
 * method ignores the animatable and returns a fixed path, so every instance shares one look.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.entity.ThatThingEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class ThatThingModel extends GeoModel<ThatThingEntity> {

    @Override
    public class_2960 getModelResource(ThatThingEntity animatable) {
        return new class_2960("binny", "geo/thatthing_secret.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ThatThingEntity animatable) {
        return new class_2960("binny", "textures/entity/thatthing_secret.png");
    }

    @Override
    public class_2960 getAnimationResource(ThatThingEntity animatable) {
        return new class_2960("binny", "animations/thatthing_secret.animation.json");
    }
}
