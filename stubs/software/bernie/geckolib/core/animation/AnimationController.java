// Stand-in for GeckoLib's AnimationController: holds triggerable animations and says what it plays now.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

import java.util.HashMap;
import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    /**
     * Stored but never read, so no blending happens between animations, unlike GeckoLib, which
     * eases from one animation into the next over this many ticks.
     */
    private final int transitionTickTime;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private String triggeredName;
    private RawAnimation triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTickTime = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String name) {
        RawAnimation animation = triggerableAnimations.get(name);
        if (animation == null) {
            return false;
        }
        triggeredName = name;
        triggeredAnimation = animation;
        return true;
    }

    public String getName() {
        return name;
    }

    /** What this controller plays now: the triggered animation, else what the state handler sets, else none. */
    public String describe(boolean moving) {
        if (triggeredAnimation != null) {
            return triggeredName + "(" + firstStage(triggeredAnimation) + ")";
        }
        AnimationState<T> state = new AnimationState<>(animatable, moving);
        PlayState playState = stateHandler.handle(state);
        if (playState == PlayState.STOP || state.getAnimation() == null) {
            return "none";
        }
        return firstStage(state.getAnimation());
    }

    private static String firstStage(RawAnimation animation) {
        return animation.getStages().isEmpty() ? "" : animation.getStages().get(0);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
