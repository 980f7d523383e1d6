/*
 * Guarded task that only records the next call time for a transport context, without persisting
 * anything: the runtime clock's current time plus delayMillis.
 */
package app.transport.scheduling;

import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduleTask implements SynchronizationGuard.Task {
    public final SchedulingRuntime store;
    public final TransportContext transportContext;
    public final long delayMillis;

    public ScheduleTask(SchedulingRuntime store, TransportContext transportContext, long delayMillis) {
        this.store = store;
        this.transportContext = transportContext;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        SchedulingRuntime runtime = store;
        TransportContext transportContext = this.transportContext;
        long delayMillis = this.delayMillis;

        // Plain long addition with no clamping; e.g. time 2000 and delay 300 record 2300, and a
        // delay of 0 records the current time itself.
        runtime.store.recordNextCallTime(
                transportContext, runtime.clock.getTime() + delayMillis);

        return null;
    }
}
