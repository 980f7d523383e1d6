/*
 * Merges repeated Invoke calls into a single scheduled run of the action on the given executor.
 */
package io.rollout.utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the action once, delayMillis after the first of a burst of Invoke calls.
 */
public class Debouncer {
    private final long delayMillis;
    private final Runnable action;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> pending;

    public Debouncer(long delayMillis, Runnable action, ScheduledExecutorService executor) {
        this.delayMillis = delayMillis;
        this.action = action;
        this.executor = executor;
    }

    public synchronized void Invoke() {
        // The method is synchronized so checking pending and scheduling happen together. While a
        // run is scheduled or executing, further calls are dropped; once the future is done, the
        // next call schedules a fresh run.
        if (pending != null && !pending.isDone()) {
            return;
        }
        pending = executor.schedule(action, delayMillis, TimeUnit.MILLISECONDS);
    }
}
