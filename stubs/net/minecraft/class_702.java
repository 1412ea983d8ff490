// Stand-in for Minecraft's ParticleManager: live particles, each gone after 20 ticks of its own.
package net.minecraft;

public class class_702 {
    private final long[] byAge = new long[20];
    private long spawned;

    public void add(int count) {
        byAge[0] += count;
        spawned += count;
    }

    public void method_3057() {
        System.arraycopy(byAge, 0, byAge, 1, byAge.length - 1);
        byAge[0] = 0;
    }

    public long count() {
        long n = 0;
        for (long c : byAge) n += c;
        return n;
    }

    /** Particles spawned since the last call. */
    public long takeSpawned() {
        long n = spawned;
        spawned = 0;
        return n;
    }
}
