package com.zallano.util;

import android.os.SystemClock;

import java.util.UUID;

/**
 * This class generates ids.
 */
@SuppressWarnings("unused")
public class IdGenerator {

    /**
     * Epoch minus elapsed realtime, in nanoseconds, fixed at class load: 5,000 ms minus 2,000 ms
     * gives 3,000,000,000.
     */
    public static final long timeOffset = (System.currentTimeMillis() -
        SystemClock.elapsedRealtime()) * 1000000;

    private static long last;

    /**
     * Never goes backwards, and never gives the same id twice (a clock that has not moved since the last call gives the
     * next one). Wall-clock changes after class load are not followed.
     */
    public static synchronized long elapsedNanos() {
        return last = Math.max(last + 1, timeOffset + SystemClock.elapsedRealtimeNanos());
    }

    public static String randomUuid() {
        return UUID.randomUUID()
                   .toString();
    }

}
