// Stand-in for GeckoLib's GeoEntityRenderer: draws a GeckoLib entity, here as one printed line per frame.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

import java.util.Locale;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    protected final GeoModel<T> model;
    private float red = 1;
    private float green = 1;
    private float blue = 1;
    private float alpha = 1;

    public GeoEntityRenderer(class_5617.class_5618 ctx, GeoModel<T> model) {
        super(ctx);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public class_1921 getRenderType(T animatable, class_2960 texture, class_4597 bufferSource, float partialTick) {
        return class_1921.method_23578(texture);
    }

    public void preRender(class_4587 poseStack, T animatable, BakedGeoModel model, class_4597 bufferSource,
                          class_4588 buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public class_2960 method_3931(T entity) {
        return model.getTextureResource(entity);
    }

    @Override
    public void method_3936(T entity, float yaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        class_2960 modelId = model.getModelResource(entity);
        BakedGeoModel bakedModel = model.getBakedModel(modelId);
        model.loadAnimations(model.getAnimationResource(entity));
        class_2960 texture = method_3931(entity);
        class_1921 renderType = getRenderType(entity, texture, bufferSource, partialTick);
        class_4588 buffer = bufferSource.getBuffer(renderType);
        // The packed overlay is always 0 here, whereas GeckoLib works it out from the entity, for
        // example its hurt state.
        preRender(poseStack, entity, bakedModel, bufferSource, buffer, false, partialTick, packedLight, 0, 1, 1, 1, 1);

        int block = (packedLight >> 4) & 0xF;
        int sky = (packedLight >> 20) & 0xF;
        class_243 velocity = entity.method_18798();
        boolean moving = Math.sqrt(velocity.field_1352 * velocity.field_1352
                + velocity.field_1350 * velocity.field_1350) > 1.0E-4;

        StringBuilder anim = new StringBuilder();
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.method_5628());
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            if (anim.length() > 0) {
                anim.append(' ');
            }
            anim.append(controller.getName()).append('=').append(controller.describe(moving));
        }

        // Nothing is drawn: the baked model's bones are never rendered and the pose stack is left
        // untouched, unlike GeckoLib, which draws the model into the buffer from the chosen render
        // type.
        System.out.println("[render] " + entity + " model " + modelId + " texture " + texture
                + " layer " + renderType + " light " + block + "/" + sky
                + " shadow " + this.field_4673
                + " alpha " + String.format(Locale.ROOT, "%.2f", alpha)
                + " anim " + anim);
    }
}
