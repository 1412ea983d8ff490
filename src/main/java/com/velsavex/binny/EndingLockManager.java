/*
 * Marks a world as finished by writing a lock file into a server directory, and checks for that
 * file whenever a player joins. register must be called once to hook the join event; lockWorld
 * creates the file, and only the file's existence is checked. If the world is locked, each joining
 * player's handler receives a call built from the text "THE END", scheduled with server.execute.
 */
package com.velsavex.binny;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class EndingLockManager {

    private static final String LOCK_FILE =
            "binny_ending.lock";

    private EndingLockManager() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register(
                (handler, sender, server) -> {
                    if (isLocked(server)) {
                        // Runs on the server thread through execute.
                        server.execute(() -> handler.method_14367(class_2561.method_43470(
                                "THE END"
                        )));
                    }
                }
        );
    }

    public static void lockWorld(
            MinecraftServer server
    ) {
        try {
            // Overwrites any existing file; on an IOException the trace is printed and the world
            // stays unlocked.
            Files.writeString(
                    getLockPath(server),
                    "BINNY ENDING COMPLETED"
            );

            System.out.println(
                    "[BINNY] World locked."
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isLocked(
            MinecraftServer server
    ) {
        // The file's contents are never read, so any file with this name locks the world.
        return Files.exists(
                getLockPath(server)
        );
    }

    private static Path getLockPath(
            MinecraftServer server
    ) {
        // Resolves the lock name inside the directory returned for field_24188.
        return server.method_27050(
                class_5218.field_24188
        ).resolve(LOCK_FILE);
    }
}
