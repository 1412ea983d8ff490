package com.velsavex.binny;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays a script of console lines in the game stand-in (a fresh game in its own JVM) and returns what it printed. */
final class Play {
    /**
     * Static helpers only.
     */
    private Play() {
    }

    /**
     * Each call runs a new JVM, so no state is shared between scripts.
     */
    static String play(String... lines) {
        return playWith(List.of(), lines);
    }

    static String playWith(List<String> launcherArgs, String... lines) {
        try {
            Path script = Files.createTempFile("binny-script", ".txt");
            Files.write(script, Arrays.asList(lines));
            // Runs the same java as the tests, on Surefire's test class path when set, otherwise
            // on this JVM's class path.
            List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                    "net.fabricmc.loader.standin.Launch", "--script", script.toString()));
            command.addAll(launcherArgs);
            // Error output is merged in, so failures show in the returned text.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Reading to the end before waitFor keeps the child from blocking on a full pipe.
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            Files.delete(script);
            return out;
        } catch (IOException | InterruptedException e) {
            // Wrapped so callers need not declare checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The printed lines after the first line that contains the marker. */
    static String after(String out, String marker) {
        int at = out.indexOf(marker);
        // Throws AssertionError so a missing marker fails the test with the whole output.
        if (at < 0) throw new AssertionError("no \"" + marker + "\" in:\n" + out);
        return out.substring(at + marker.length());
    }
}
