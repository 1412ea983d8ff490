// Stand-in for GeckoLib's GeoModel: names an animatable's model, texture and animation resources and loads them.
package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<String, BakedGeoModel> bakedModels = new HashMap<>();
    private final Set<String> loadedAnimations = new HashSet<>();

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(class_2960 location) {
        String key = location.toString();
        BakedGeoModel model = bakedModels.get(key);
        if (model == null) {
            if (findResource(location) == null) {
                throw new IllegalStateException("Unable to find model " + location);
            }
            model = new BakedGeoModel(location);
            bakedModels.put(key, model);
        }
        return model;
    }

    /** Checks that an animation file is on the classpath, as the library fails to load a missing one. */
    public void loadAnimations(class_2960 location) {
        String key = location.toString();
        if (!loadedAnimations.contains(key)) {
            if (findResource(location) == null) {
                throw new IllegalStateException("Unable to find animation " + location);
            }
            loadedAnimations.add(key);
        }
    }

    /**
     * Looks the file up on the class path under /assets, not through the game's resource manager,
     * so resource packs are never consulted.
     */
    private URL findResource(class_2960 location) {
        String path = "/assets/" + location.getNamespace() + "/" + location.getPath();
        URL url = getClass().getResource(path);
        if (url == null) {
            url = GeoModel.class.getResource(path);
        }
        return url;
    }
}
