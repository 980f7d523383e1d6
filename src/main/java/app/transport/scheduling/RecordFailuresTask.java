/*
 * Guarded task that records one dropped-event count per failure-map entry, with the INVALID_PAYLOD
 * reason and the entry key, and then returns null.
 */
package app.transport.scheduling;

import metrics.EventDropMetrics;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;
import java.util.Objects;

public final class RecordFailuresTask implements SynchronizationGuard.Task {
    public final Map failures;
    public final SchedulingRuntime store;

    public RecordFailuresTask(SchedulingRuntime store, Map failures) {
        this.store = store;
        this.failures = failures;
    }

    @Override
    public final Object execute() {
        SchedulingRuntime runtime = store;
        Map failures = this.failures;
        // A null runtime throws NullPointerException before any entry is recorded.
        Objects.requireNonNull(runtime);

        // Keys must be Strings and values non-null Integers; e.g. {"a": 3} records one drop of 3
        // for "a", and an empty map records nothing.
        for (Map.Entry<String, Integer> entry : ((Map<String, Integer>)failures).entrySet()) {
            runtime.eventDropMetrics.recordDrop(
                    entry.getValue().intValue(),
                    EventDropMetrics.DropReason.INVALID_PAYLOD,
                    entry.getKey());
        }

        return null;
    }
}
