/*
 * Reads one int tick count from the warning packet and queues a BinnyWarningRunnable, so
 * BinnyEventWarning's timestamps are only written on the client thread.
 */
package com.velsavex.binny.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class BinnyWarningReceiver implements ClientPlayNetworking.PlayChannelHandler {
    @Override
    public void receive(
            class_310 client,
            class_634 handler,
            class_2540 buf,
            PacketSender responseSender
    ) {
        // The buffer must be read here, before execute, because the queued task runs later.
        int ticks = buf.readInt();

        client.execute(
                new BinnyWarningRunnable(
                        ticks
                )
        );
    }
}
