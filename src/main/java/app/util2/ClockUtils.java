package app.util2;

import android.os.SystemClock;

import com.zallano.util.IdGenerator;

import java.util.UUID;

public class ClockUtils {
    // Wall-clock time at boot, in nanoseconds
    public static final long startOffsetNanos = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) * 1000000;

    // Ticket ids: the same reading as IdGenerator's, which gives a new one even when the clock has not moved since the last call.
    public static long monotonicNanos() {
        return IdGenerator.elapsedNanos();
    }

    public static String randomId() {
        return UUID.randomUUID().toString();
    }
}
