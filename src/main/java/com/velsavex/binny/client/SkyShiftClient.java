/*
 * Every twentieth call to tick uses reflection to fetch the client's method_1531 result (the
 * manager) and its field_1687 value (the world). Once the world's method_8532 value reaches 24000,
 * it registers bundled fractured images under the game's sun and moon-phase texture identifiers,
 * and below that it removes them. The activeManager and shattered fields carry state between
 * ticks, so the swap or its undo runs only when something changes. Member lookups walk up the
 * class hierarchy and make members accessible. Only the first caught failure is printed to
 * standard error.
 */
package com.velsavex.binny.client;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SkyShiftClient {
    /**
     * Manager seen on the last processed tick. A different manager on a later tick means the
     * registrations are lost, and with no world this is where the undo is sent.
     */
    private static Object activeManager;
    /**
     * True while the fractured textures are registered in activeManager.
     */
    private static boolean shattered;
    /**
     * Counts every tick call; work happens only when the count is a multiple of 20, so 1 to 19
     * return early and 20 proceeds.
     */
    private static int frame;
    /**
     * Makes the error message print once for the life of the class, however many later ticks fail.
     */
    private static boolean errorLogged;

    private SkyShiftClient() {
    }

    /**
     * Returns the named field's value from the runtime class or the nearest superclass that
     * declares it, so the most derived declaration wins; throws NoSuchFieldException if no class
     * in the chain declares it.
     */
    private static Object field(Object object, String name) throws Exception {
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Searches from type upward and returns the first declared method whose name and parameter
     * count match and whose parameter types accept each non-null argument; a null argument matches
     * any parameter. For example, an Integer argument matches an int parameter because int is
     * compared as Integer.
     */
    private static Method meth(Class<?> type, String name, Object... arguments) throws Exception {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            Method[] methods = current.getDeclaredMethods();
            for (Method method : methods) {
                if (!method.getName().equals(name) || method.getParameterCount() != arguments.length) {
                    continue;
                }

                Class<?>[] parameters = method.getParameterTypes();
                boolean usable = true;
                for (int index = 0; index < parameters.length; index++) {
                    if (arguments[index] == null) {
                        continue;
                    }

                    Class<?> parameter = parameters[index];
                    if (parameter == int.class) {
                        parameter = Integer.class;
                    } else if (parameter == long.class) {
                        parameter = Long.class;
                    } else if (parameter == float.class) {
                        parameter = Float.class;
                    } else if (parameter == double.class) {
                        parameter = Double.class;
                    } else if (parameter == boolean.class) {
                        parameter = Boolean.class;
                    }

                    if (!parameter.isAssignableFrom(arguments[index].getClass())) {
                        usable = false;
                        break;
                    }
                }

                if (usable) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }

        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * Resolves the method against the object's runtime class, so private and inherited members are
     * reachable by name.
     */
    private static Object call(Object object, String name, Object... arguments) throws Exception {
        return meth(object.getClass(), name, arguments).invoke(object, arguments);
    }

    /**
     * Builds a class_2960 through its two-String constructor with the minecraft namespace, so the
     * swap targets the game's own texture paths.
     */
    private static Object id(String path) throws Exception {
        Class<?> type = Class.forName("net.minecraft.class_2960");
        Constructor<?> constructor = type.getConstructor(String.class, String.class);
        return constructor.newInstance("minecraft", path);
    }

    /**
     * A null manager means there is nothing to undo. Otherwise it calls method_4615 for the same
     * two identifiers that replace registers under.
     */
    private static void clear(Object manager) throws Exception {
        if (manager == null) {
            return;
        }

        call(manager, "method_4615", id("textures/environment/sun.png"));
        call(manager, "method_4615", id("textures/environment/moon_phases.png"));
    }

    private static void replace(Object manager, String resource, String texturePath) throws Exception {
        Class<?> imageType = Class.forName("net.minecraft.class_1011");
        Class<?> textureType = Class.forName("net.minecraft.class_1043");

        // Reads from the bundled sky folder on the classpath. A missing file throws
        // FileNotFoundException, which reaches tick's catch, and try-with-resources closes the
        // stream after registration.
        try (InputStream stream = SkyShiftClient.class.getResourceAsStream("/assets/binny/textures/sky/" + resource)) {
            if (stream == null) {
                throw new FileNotFoundException(resource);
            }

            // method_4309 is invoked statically with a null target, and the stream serves both to
            // pick the overload and as the argument.
            Object image = meth(imageType, "method_4309", stream).invoke(null, stream);
            Object texture = textureType.getConstructor(imageType).newInstance(image);
            call(manager, "method_4616", id(texturePath), texture);
        }
    }

    public static void tick(Object client) {
        if (++frame % 20 != 0) {
            return;
        }

        try {
            Object manager = call(client, "method_1531");
            Object world = field(client, "field_1687");

            // With no world, any swap on the previous manager is undone and the state is reset, so
            // the next world starts unshattered.
            if (world == null) {
                if (shattered && activeManager != null) {
                    clear(activeManager);
                }

                shattered = false;
                activeManager = manager;
                return;
            }

            // A new manager does not hold the fractured textures, so the flag is cleared to force
            // them to be registered again.
            if (activeManager != null && activeManager != manager) {
                shattered = false;
            }

            activeManager = manager;

            // Casting to Number accepts any boxed numeric return. For example, 23999 gives false
            // and 24000 gives true.
            boolean afterFirstDay = ((Number) call(world, "method_8532")).longValue() >= 24_000L;
            if (afterFirstDay == shattered) {
                return;
            }

            if (afterFirstDay) {
                replace(manager, "fractured_sun.png", "textures/environment/sun.png");
                replace(manager, "fractured_moon_phases.png", "textures/environment/moon_phases.png");
            } else {
                clear(manager);
            }

            // Set only after both steps succeed. If the second replace throws, shattered stays
            // false and the swap is retried 20 ticks later.
            shattered = afterFirstDay;
        } catch (Throwable throwable) {
            if (!errorLogged) {
                errorLogged = true;
                System.err.println("[BINNY] Sky shift disabled after error: " + throwable);
            }
        }
    }
}
