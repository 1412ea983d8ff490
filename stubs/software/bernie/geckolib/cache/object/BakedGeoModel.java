// Stand-in for GeckoLib's BakedGeoModel: a loaded model, known by its resource id.
package software.bernie.geckolib.cache.object;

import net.minecraft.class_2960;

public class BakedGeoModel {
    private final class_2960 location;

    public BakedGeoModel(class_2960 location) {
        this.location = location;
    }

    public class_2960 getLocation() {
        return location;
    }
}
