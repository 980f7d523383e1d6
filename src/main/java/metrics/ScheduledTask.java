/*
 * Runnable with two jobs chosen by target. Target 0 treats task as a MemoryMetricsCollector and
 * argument as its Timestamp, queuing any non-null memory metric. Any other value passes task and
 * argument to ShutdownHookIntegration.a as hub and options.
 */
package metrics;

import io.sentry.IHub;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;

import proto.MemoryMetric;

import app.timing.Timestamp;

public final class ScheduledTask implements Runnable {
    public final int target;
    public final Object task;
    public final Object argument;

    /**
     * The fields are untyped, so a mismatched pairing fails with ClassCastException only when run
     * executes.
     */
    public ScheduledTask(Object object, Object object2, int n) {
        this.target = n;
        this.task = object;
        this.argument = object2;
    }

    @Override
    public final void run() {
        switch (target) {
            case 0: {
                MemoryMetricsCollector collector = (MemoryMetricsCollector) task;
                MemoryMetric metric = collector.buildMetrics((Timestamp) argument);
                if (metric != null) {
                    collector.samples.add(metric);
                }
                return;
            }
            default:
                ShutdownHookIntegration.a((IHub) task, (SentryOptions) argument);
                return;
        }
    }
}
