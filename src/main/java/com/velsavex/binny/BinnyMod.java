/*
 * Fabric entry point. onInitialize registers sounds, items and entities, then each manager in a
 * fixed order. The order matters because Fabric runs END_SERVER_TICK listeners in the order they
 * were registered, and the tick comments in BinnyJumpscareManager and TimeBrokenEventManager
 * depend on that order. startBadEnding creates a Binny and hands it, with BAD_ENDING_TICKS, to
 * EndingStageManager. It then sends the client START_ENDING with Binny's entity id and the same
 * tick count.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.ModEntities;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class BinnyMod implements ModInitializer {
    public static final class_2960 START_ENDING = new class_2960("binny", "start_ending");
    public static final class_2960 START_TALK = new class_2960("binny", "start_talk");

    // EndingStageManager starts the black stage (and sends START_TALK) at session tick 8 + 112;
    // EndingCutscene's last line comes 1150 client ticks after START_TALK. Finishing at tick
    // 8 + 112 + 1150 leaves the client tick of server tick 1269 to show that line.
    private static final int BAD_ENDING_TICKS = 8 + 112 + 1150;

    @Override
    public void onInitialize() {
        ModSounds.register();
        ModItems.register();
        ModEntities.register();
        InfinityComplex.register();
        SecretPortalManager.register();
        EndingLockManager.register();
        EndingStageManager.register();
        GoodEndingBuildManager.register();
        InfinityDimensionManager.register();
        InfinityFightManager.register();
        RandomEventManager.register();
        RandomBuildManager.register();
        BinnyJumpscareManager.register();
        TimeBrokenEventManager.register();
    }

    public static void startBadEnding(class_3222 player) {
        BinnyEntity binny = ModEntities.BINNY.method_5883(player.method_51469());

        // If no Binny can be created, neither the stage nor the packet starts.
        if (binny == null) {
            System.err.println("[BINNY] Could not create Binny for the bad ending.");
            return;
        }

        EndingStageManager.start(player, binny, BAD_ENDING_TICKS);

        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(binny.method_5628());
        buf.writeInt(BAD_ENDING_TICKS);
        ServerPlayNetworking.send(player, START_ENDING, buf);
    }
}
