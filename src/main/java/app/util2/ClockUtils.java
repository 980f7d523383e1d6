package app.util2;

import android.os.SystemClock;

import java.util.UUID;

public class ClockUtils {
    // Wall-clock time at boot, in nanoseconds
    public static final long startOffsetNanos = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) * 1000000;

    private static long lastNanos;

    // Ticket ids: a clock that has not moved since the last call (two tickets back to back) still gives a new one.
    public static synchronized long monotonicNanos() {
        return lastNanos = Math.max(lastNanos + 1, startOffsetNanos + SystemClock.elapsedRealtimeNanos());
    }

    public static String randomId() {
        return UUID.randomUUID().toString();
    }
}
