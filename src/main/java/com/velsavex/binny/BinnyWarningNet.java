package com.velsavex.binny;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class BinnyWarningNet {
    public static final class_2960 CHANNEL = new class_2960("binny", "event_warning");

    // Ticks "LEAVE WHILE YOU CAN" stays on the HUD (the client clamps it to 20..65).
    private static final int WARNING_TICKS = 60;

    private BinnyWarningNet() {
    }

    public static void show(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(WARNING_TICKS);
        ServerPlayNetworking.send(player, CHANNEL, buf);
    }
}
