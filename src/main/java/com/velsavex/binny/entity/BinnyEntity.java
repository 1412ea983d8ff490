/*
 * A GeckoLib mob whose goal setup adds nothing and whose second attribute is 0.00. Its single
 * controller, main_controller, has a handler that returns STOP, so playback starts only when a
 * play method calls triggerAnim with a name registered in registerControllers. The intro and talk
 * clips hold their last frame; the fight and jumpscare clips play once per trigger. The cache
 * field keeps the per-instance GeckoLib state that getAnimatableInstanceCache returns.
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

/**
 * The Binny entity — a GeckoLib-animated mob with its AI disabled.
 *
 * Animations are played only through server-side triggers.
 */
public class BinnyEntity extends class_1314 implements GeoEntity {

    // ---------------------------------------------------------------
    // Animations
    // ---------------------------------------------------------------

    private static final RawAnimation INTRO_ANIMATION =
            RawAnimation.begin().thenPlayAndHold("animation.creature.intro_tpose");

    /**
     * Like the intro, this clip stays on its last frame after playing instead of resetting.
     */
    private static final RawAnimation TALK_ANIMATION =
            RawAnimation.begin().thenPlayAndHold("animation.creature.cutscene_01");

    /**
     * The fight clips use thenPlay, so each trigger plays them once and repeating requires another
     * trigger.
     */
    private static final RawAnimation FIGHT_IDLE =
            RawAnimation.begin().thenPlay("animation.binny.fight_idle");

    private static final RawAnimation FIGHT_WALK =
            RawAnimation.begin().thenPlay("animation.binny.fight_walk");

    private static final RawAnimation FIGHT_ATTACK_01 =
            RawAnimation.begin().thenPlay("animation.binny.fight_attack_01");

    private static final RawAnimation FIGHT_ATTACK_02 =
            RawAnimation.begin().thenPlay("animation.binny.fight_attack_02");

    private static final RawAnimation FIGHT_HIT =
            RawAnimation.begin().thenPlay("animation.binny.fight_hit");

    private static final RawAnimation FIGHT_FINAL_ATTACK =
            RawAnimation.begin().thenPlay("animation.binny.fight_final_attack");

    /**
     * Created once per entity, so triggered animation state lives as long as the entity does.
     */
    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    // ---------------------------------------------------------------
    // Constructor & attributes
    // ---------------------------------------------------------------

    public BinnyEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        // Never despawns and has no AI
        this.method_5971();
        this.method_5977(true);
    }

    /**
     * Starts from class_1308's default builder and sets four values; ThatThingEntity sets the same
     * four. ModEntities.register attaches them to the BINNY type.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.00)
                .method_26868(class_5134.field_23721, 20.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    // ---------------------------------------------------------------
    // AI goals
    // ---------------------------------------------------------------

    @Override
    protected void method_5959() {
    }

    // ---------------------------------------------------------------
    // GeckoLib animation controller
    // ---------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0 makes triggered clips switch instantly. Because the handler returns
        // STOP, nothing plays until a clip is triggered.
        AnimationController<BinnyEntity> mainController = new AnimationController<>(this, "main_controller", 0,
                state -> PlayState.STOP);
        
        // Register trigger animations
        mainController.triggerableAnim("intro", INTRO_ANIMATION);
        mainController.triggerableAnim("talk", TALK_ANIMATION);
        mainController.triggerableAnim("fight_idle", FIGHT_IDLE);
        mainController.triggerableAnim("fight_walk", FIGHT_WALK);
        mainController.triggerableAnim("fight_attack_01", FIGHT_ATTACK_01);
        mainController.triggerableAnim("fight_attack_02", FIGHT_ATTACK_02);
        mainController.triggerableAnim("fight_hit", FIGHT_HIT);
        mainController.triggerableAnim("fight_final_attack", FIGHT_FINAL_ATTACK);
        
        // The jumpscare clip is registered after controllers.add, but on the same controller
        // object, so it is still triggerable through main_controller.
        controllers.add(mainController);
        // Jumpscare animation
        mainController.triggerableAnim("jumpscare_roll", 
                RawAnimation.begin().thenPlay("animation.binny.jumpscare_roll"));
    }

    // Server-side animation triggers
    public void playFightIdle() {
        // The controller name and animation name passed here must match registerControllers
        // exactly, or the trigger finds nothing to play.
        this.triggerAnim("main_controller", "fight_idle");
    }

    public void playFightWalk() {
        this.triggerAnim("main_controller", "fight_walk");
    }

    public void playAttack01() {
        this.triggerAnim("main_controller", "fight_attack_01");
    }

    public void playAttack02() {
        this.triggerAnim("main_controller", "fight_attack_02");
    }

    public void playHit() {
        this.triggerAnim("main_controller", "fight_hit");
    }

    public void playFinalAttack() {
        this.triggerAnim("main_controller", "fight_final_attack");
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Plays the jumpscare-roll animation via server-side trigger. */
    public void playJumpscare() {
        // Uses the jumpscare_roll name registered last in registerControllers.
        this.triggerAnim("main_controller", "jumpscare_roll");
    }
}
