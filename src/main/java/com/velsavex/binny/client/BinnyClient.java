/*
 * Client entry point that registers renderers for the mod's entities, receivers for the two ending
 * packets and one end-of-tick hook. The tick hook drives the sky, the cutscene, the title menu and
 * two dimension-bound ambient loops. Each loop lives in a static field. Every tick it is started
 * when the player's world key matches its dimension and the loop is absent or no longer playing.
 * It is stopped and cleared when the world differs or there is no world. Packet handlers read
 * their buffers on the network thread and queue the effects with client.execute, so state changes
 * happen on the client thread.
 */
package com.velsavex.binny.client;

import com.velsavex.binny.BinnyMod;
import com.velsavex.binny.InfinityDimensionManager;
import com.velsavex.binny.ModSounds;
import com.velsavex.binny.SecretPortalManager;
import com.velsavex.binny.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public class BinnyClient implements ClientModInitializer {

    /**
     * Looping infinity sound currently handed to the sound manager, or null; only
     * tickInfinityAmbience and stopInfinityAmbience change it.
     */
    private static class_1109 infinityAmbience = null;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ModEntities.BINNY, BinnyRenderer::new);
        EntityRendererRegistry.register(ModEntities.COLLAR, CollarRenderer::new);
        EndingSubtitleManager.register();
        TimeBrokenClient.register();

        ClientPlayNetworking.registerGlobalReceiver(
                BinnyMod.START_ENDING,
                (client, handler, buf, responseSender) -> {
                    // Read order must match the sender's write order: Binny entity id first, then
                    // cutscene length in ticks.
                    int binnyId = buf.readInt();
                    int totalTicks = buf.readInt();

                    // Only the two ints cross into the queued task, because the buffer is consumed
                    // here before the task runs later on the client thread.
                    client.execute(() ->
                            EndingCutscene.start(client, totalTicks, binnyId)
                    );
                }
        );
        ClientPlayNetworking.registerGlobalReceiver(
                BinnyMod.START_TALK,
                (client, handler, buf, responseSender) -> {
                    // Black phase, subtitles and the ending voice start together in one
                    // client-thread task, and the voice is played as a non-positional sound.
                    client.execute(() -> {
                        EndingCutscene.beginBlackPhase(client);
                        EndingSubtitleManager.start();
                        client.method_1483().method_4873(
                                class_1109.method_4757(
                                        ModSounds.ENDING_VOICE,
                                        1.0F,
                                        1.0F
                                )
                        );
                    });
                }
        );

        // Runs at the end of every client tick, even with no world loaded, so each callee must
        // cope with a null world itself.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            SkyShiftClient.tick(client);
            EndingCutscene.tick(client);
            tickInfinityAmbience(client);
            tickThatThingAmbience(client);
            BinnyDreadMenu.tick(client);
        });
        System.out.println("[BINNY] Client loaded.");

        // Each of these registers its own receivers and callbacks; BinnyJumpscareClient adds a
        // second tick hook and a HUD callback.
        BinnyJumpscareClient.register();
        BinnyWarningNetClient.register();
        EntityRendererRegistry.register(
                ModEntities.SECRET_THING,
                ThatThingRenderer::new
        );
        Rift0417Client.register();
    }

    private static void tickInfinityAmbience(class_310 client) {
        // No world, e.g. on the title screen, counts as being outside the dimension, so any loop
        // is stopped.
        if (client.field_1687 == null) {
            stopInfinityAmbience(client);
            return;
        }

        boolean inInfinity =
                client.field_1687.method_27983().equals(
                        InfinityDimensionManager.INFINITY_WORLD
                );

        if (inInfinity) {
            // When the sound manager reports the old instance no longer playing, a fresh instance
            // is created and played rather than reusing the old one.
            if (
                    infinityAmbience == null ||
                            !client.method_1483().method_4877(infinityAmbience)
            ) {
                infinityAmbience = createInfinityAmbience();

                client.method_1483().method_4873(infinityAmbience);
            }
        } else {
            stopInfinityAmbience(client);
        }
    }

    private static class_1109 createInfinityAmbience() {
        // Ambient category, volume 0.70, pitch 1.0, repeating with zero delay, no distance
        // attenuation and relative at (0, 0, 0), so it stays at full volume on the listener
        // wherever the player moves.
        return new class_1109(
                new class_2960("binny", "infinity_ambience"),
                class_3419.field_15256,
                0.70F,
                1.0F,
                class_5819.method_43047(),
                true,
                0,
                class_1113.class_1114.field_5478,
                0.0,
                0.0,
                0.0,
                true
        );
    }

    private static void stopInfinityAmbience(class_310 client) {
        // Returns early when nothing is playing, so calling this on every tick outside the
        // dimension does no work.
        if (infinityAmbience == null) {
            return;
        }

        client.method_1483().method_4870(infinityAmbience);

        // Cleared so the next entry into the dimension builds a new instance.
        infinityAmbience = null;
    }

    /**
     * Forest loop, tracked apart from the infinity loop so each starts and stops on its own
     * dimension; null when not playing.
     */
    private static class_1109 thatthingAmbience = null;

    /**
     * Same start/stop pattern as tickInfinityAmbience, keyed on SecretPortalManager.WORLD instead.
     */
    private static void tickThatThingAmbience(class_310 client) {
        if (client.field_1687 == null) {
            stopThatThingAmbience(client);
            return;
        }

        boolean inForest =
                client.field_1687
                        .method_27983()
                        .equals(
                                SecretPortalManager.WORLD
                        );

        if (inForest) {
            if (
                    thatthingAmbience == null ||
                            !client.method_1483().method_4877(
                                    thatthingAmbience
                            )
            ) {
                thatthingAmbience =
                        createThatThingAmbience();

                client.method_1483().method_4873(
                        thatthingAmbience
                );
            }
        } else {
            stopThatThingAmbience(client);
        }
    }

    private static class_1109 createThatThingAmbience() {
        // Same settings as the infinity loop apart from the quieter volume.
        return new class_1109(
                new class_2960(
                        "binny",
                        "thatthing_forest_loop"
                ),

                class_3419.field_15256,

                // HOW LOUD THE FOREST AMBIENCE IS
                0.39F,

                1.0F,

                class_5819.method_43047(),

                true,

                0,

                class_1113.class_1114.field_5478,

                0.0,
                0.0,
                0.0,

                true
        );
    }

    private static void stopThatThingAmbience(
            class_310 client
    ) {
        if (thatthingAmbience == null) {
            return;
        }

        client.method_1483()
                .method_4870(
                        thatthingAmbience
                );

        thatthingAmbience = null;
    }
}
