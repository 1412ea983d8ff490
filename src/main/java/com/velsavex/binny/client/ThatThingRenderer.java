/*
 * Draws ThatThingEntity through GeckoLib with a ThatThingModel. The render type comes from
 * class_1921.method_23580 applied to the texture, and both light overrides return constants, so
 * the entity's look does not follow its surroundings.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.entity.ThatThingEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class ThatThingRenderer extends GeoEntityRenderer<ThatThingEntity> {

    public ThatThingRenderer(class_5617.class_5618 ctx) {
        super(ctx, new ThatThingModel());
        // Ensure no shadow is rendered.
        this.field_4673 = 0f;
    }

    @Override
    public class_1921 getRenderType(ThatThingEntity animatable, class_2960 texture,
                                     class_4597 bufferSource, float partialTick) {
        // Receives the texture resolved by the model; bufferSource and partialTick are not used.
        return class_1921.method_23580(texture);
    }

    // Fixed block and sky light level, regardless of surroundings.
    @Override
    protected int method_24087(ThatThingEntity entity, class_2338 pos) {
        // 0xB is 11 on the 0 to 15 light scale. Both overrides ignore the entity and pos and
        // return it.
        return 0xB;
    }

    @Override
    protected int method_27950(ThatThingEntity entity, class_2338 pos) {
        return 0xB;
    }
}
