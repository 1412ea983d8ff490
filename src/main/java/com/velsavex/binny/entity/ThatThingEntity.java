/*
 * A GeckoLib mob with the same construction and attribute values as BinnyEntity and an empty goal
 * setup. Its controller handler returns STOP, so the three secret clips play only when the three
 * play methods trigger them by name. The RawAnimation objects are built inside registerControllers
 * instead of being held in static fields.
 */
package com.velsavex.binny.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ThatThingEntity extends class_1314 implements GeoEntity {

    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    public ThatThingEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5971();
        this.method_5977(true);
    }

    /**
     * Same four values as BinnyEntity.createAttributes; ModEntities.register attaches them to
     * SECRET_THING.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.00)
                .method_26868(class_5134.field_23721, 20.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    /**
     * Left empty, so no goals are added.
     */
    @Override
    protected void method_5959() {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<ThatThingEntity> main = new AnimationController<>(this, "main_controller", 0,
                state -> PlayState.STOP);
        // These trigger names must match those passed to triggerAnim below; each clip plays once
        // per trigger.
        main.triggerableAnim("secret_idle", RawAnimation.begin().thenPlay("animation.thatthing_secret.idle"));
        main.triggerableAnim("secret_lunge", RawAnimation.begin().thenPlay("animation.thatthing_secret.lunge"));
        main.triggerableAnim("secret_react", RawAnimation.begin().thenPlay("animation.thatthing_secret.react"));
        controllers.add(main);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public void playSecretIdle() {
        this.triggerAnim("main_controller", "secret_idle");
    }

    public void playSecretLunge() {
        this.triggerAnim("main_controller", "secret_lunge");
    }

    public void playSecretReact() {
        this.triggerAnim("main_controller", "secret_react");
    }
}
