package app.util2;

import android.os.SystemClock;

import java.util.UUID;

public class ClockUtils {
    // Wall-clock time at boot, in nanoseconds
    public static final long startOffsetNanos = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) * 1000000;

    public static synchronized long monotonicNanos() {
        return startOffsetNanos + SystemClock.elapsedRealtimeNanos();
    }

    public static String randomId() {
        return UUID.randomUUID().toString();
    }
}
