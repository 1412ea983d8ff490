/*
 * Carries a tick count from the network thread to the client thread and passes it to
 * BinnyEventWarning.show when run.
 */
package com.velsavex.binny.client;

public final class BinnyWarningRunnable
        implements Runnable {
    private final int duration;

    public BinnyWarningRunnable(
            int duration
    ) {
        this.duration = duration;
    }

    @Override
    public void run() {
        BinnyEventWarning.show(
                duration
        );
    }
}
