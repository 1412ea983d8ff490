/*
 * A GeckoLib mob that chases with class_1366 at speed modifier 1.16 and picks class_1657 targets
 * through class_1400. Its controller picks the walk or idle clip from isMoving, and triggered
 * clips run on the same controller. method_5643 returns false for every input. Each successful
 * attack in method_6121 triggers fight_attack_01 and passes the entity and target to
 * CollarCombatAudio.onHit, unless method_5961 is true.
 */
package com.velsavex.binny.entity;

import com.velsavex.binny.CollarCombatAudio;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1366;
import net.minecraft.class_1400;
import net.minecraft.class_1657;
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

public class CollarEntity extends class_1314 implements GeoEntity {

    private static final RawAnimation FIGHT_IDLE =
            RawAnimation.begin().thenPlay("animation.collar.fight_idle");

    private static final RawAnimation FIGHT_WALK =
            RawAnimation.begin().thenPlay("animation.collar.fight_walk");

    private static final RawAnimation FIGHT_ATTACK_01 =
            RawAnimation.begin().thenPlay("animation.collar.fight_attack_01");

    private static final RawAnimation FIGHT_ATTACK_02 =
            RawAnimation.begin().thenPlay("animation.collar.fight_attack_02");

    private static final RawAnimation FIGHT_HIT =
            RawAnimation.begin().thenPlay("animation.collar.fight_hit");

    /**
     * The death clip holds its last frame, unlike the other clips, which play once.
     */
    private static final RawAnimation FIGHT_DEATH =
            RawAnimation.begin().thenPlayAndHold("animation.collar.fight_death");

    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    public CollarEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5971();
        this.method_5977(true);
    }

    public static class_5132.class_5133 createAttributes() {
        class_5132.class_5133 attributes = class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.33)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23718, 1.0);
        // Added to the same builder after the chain; 48.0 is the only value set here beyond the
        // four shared with the other entity types.
        attributes.method_26868(class_5134.field_23717, 48.0);
        return attributes;
    }

    @Override
    protected void method_5959() {
        // Priority 1 in field_6201, with speed modifier 1.16 and true as the third argument.
        this.field_6201.method_6277(1, new class_1366(this, 1.16D, true));
        // Priority 1 in field_6185, with class_1657 as the target class.
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // While method_5961 is true the handler stops. Otherwise it sets FIGHT_WALK when isMoving
        // is true and FIGHT_IDLE when not, and keeps that clip looping.
        AnimationController<CollarEntity> mainController = new AnimationController<>(this, "main_controller", 0, state -> {
            if (state.getAnimatable().method_5961()) return PlayState.STOP;
            return state.setAndContinue(state.isMoving() ? FIGHT_WALK : FIGHT_IDLE);
        });
        mainController.triggerableAnim("fight_idle", FIGHT_IDLE);
        mainController.triggerableAnim("fight_walk", FIGHT_WALK);
        mainController.triggerableAnim("fight_attack_01", FIGHT_ATTACK_01);
        mainController.triggerableAnim("fight_attack_02", FIGHT_ATTACK_02);
        mainController.triggerableAnim("fight_hit", FIGHT_HIT);
        mainController.triggerableAnim("fight_death", FIGHT_DEATH);
        controllers.add(mainController);
    }

    /**
     * Each trigger name must match one registered on main_controller above.
     */
    public void playFightIdle() { this.triggerAnim("main_controller", "fight_idle"); }
    public void playFightWalk() { this.triggerAnim("main_controller", "fight_walk"); }
    public void playAttack01() { this.triggerAnim("main_controller", "fight_attack_01"); }
    public void playAttack02() { this.triggerAnim("main_controller", "fight_attack_02"); }
    public void playHit() { this.triggerAnim("main_controller", "fight_hit"); }
    public void playDeath() { this.triggerAnim("main_controller", "fight_death"); }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Super runs first and its result is returned unchanged. The clip and audio follow only
        // when that result is true and method_5961 is false.
        boolean attacked = super.method_6121(target);
        if (attacked && !this.method_5961()) {
            playAttack01();
            CollarCombatAudio.onHit(this, target);
        }
        return attacked;
    }
}
