// Stand-in for GeckoLib's RawAnimation: the named stages of an animation, in order.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animName) {
        stages.add(animName);
        return this;
    }

    /**
     * Records the stage just as thenPlay does, with nothing kept to hold its last frame as
     * GeckoLib does.
     */
    public RawAnimation thenPlayAndHold(String animName) {
        stages.add(animName);
        return this;
    }

    public List<String> getStages() {
        return Collections.unmodifiableList(stages);
    }
}
