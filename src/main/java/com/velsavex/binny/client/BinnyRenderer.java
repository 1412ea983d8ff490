/*
 * GeckoLib renderer for the Binny entity. It draws no shadow, uses a render layer built from the
 * texture, and forces block and sky light to 15 so surrounding light does not change the model's
 * lighting. The per-render alpha is multiplied by the value EndingCutscene.getBinnyAlpha returns
 * for this entity's id.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.entity.BinnyEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class BinnyRenderer extends GeoEntityRenderer<BinnyEntity> {

    public BinnyRenderer(class_5617.class_5618 ctx) {
        super(ctx, new BinnyModel());
        // Shadow radius 0 disables the ground shadow.
        this.field_4673 = 0F;
    }

    @Override
    public class_1921 getRenderType(
            BinnyEntity animatable,
            class_2960 texture,
            class_4597 bufferSource,
            float partialTick
    ) {
        return class_1921.method_23580(texture);
    }

    /**
     * Block and sky light are both fixed at the maximum of 15, whatever the entity's surroundings.
     */
    @Override
    protected int method_24087(BinnyEntity entity, class_2338 pos) {
        return 15;
    }

    @Override
    protected int method_27950(BinnyEntity entity, class_2338 pos) {
        return 15;
    }

    @Override
    public void preRender(
            class_4587 poseStack,
            BinnyEntity animatable,
            BakedGeoModel model,
            class_4597 bufferSource,
            class_4588 buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // Scaling alpha before calling super applies the cutscene value to the whole model for
        // this frame.
        float finalAlpha = alpha * EndingCutscene.getBinnyAlpha(animatable.method_5628());

        super.preRender(
                poseStack,
                animatable,
                model,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                finalAlpha
        );
    }
}
