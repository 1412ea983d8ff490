// Stand-in for GeckoLib's GeoEntity: an animatable entity whose controllers can be triggered by name.
package software.bernie.geckolib.animatable;

import net.minecraft.class_1297;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<GeoEntity> manager =
                getAnimatableInstanceCache().getManagerForId(((class_1297) this).method_5628());
        manager.tryTriggerAnimation(controllerName, animName);
    }
}
