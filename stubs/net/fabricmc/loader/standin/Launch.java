// Stand-in for Fabric Loader's launcher (Knot): reads fabric.mod.json, applies the mod's mixin configs with the
// real Mixin library through GameClassLoader, runs the entrypoints and starts the game stand-in.
package net.fabricmc.loader.standin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch {
    private static GameClassLoader loader;
    private static Map<String, Object> mod;

    private Launch() {
    }

    public static void main(String[] args) throws Throwable {
        try (InputStream in = Launch.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json not found on the class path");
            }
            mod = Json.object(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (Object entry : list(mod.get("mixins"))) {
            // A config's "environment" is ignored, so every config is applied; Fabric Loader skips
            // configs meant for the other side.
            Mixins.addConfiguration(entry instanceof Map<?, ?> m ? (String) m.get("config") : (String) entry);
        }
        IMixinTransformer transformer = MixinService.enterDefaultPhase();
        loader = new GameClassLoader(Launch.class.getClassLoader(), transformer);
        Thread.currentThread().setContextClassLoader(loader);
        Method main = loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Called by the game at the points Fabric Loader calls the entrypoints: "main", then "client". */
    public static void runEntrypoints(String kind) throws ReflectiveOperationException {
        Map<?, ?> entrypoints = (Map<?, ?>) mod.get("entrypoints");
        String method = kind.equals("client") ? "onInitializeClient" : "onInitialize";
        for (Object name : list(entrypoints == null ? null : entrypoints.get(kind))) {
            // Each name must be a class with a no-argument constructor; Fabric Loader's default
            // adapter also accepts Class::member references, which fail here.
            Object instance = loader.loadClass((String) name).getDeclaredConstructor().newInstance();
            instance.getClass().getMethod(method).invoke(instance);
        }
    }

    private static List<?> list(Object value) {
        return value instanceof List<?> l ? l : value == null ? List.of() : new ArrayList<>(List.of(value));
    }
}
