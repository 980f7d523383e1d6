/*
 * Guarded task that persists a batch of events and then records the transport context's next call
 * time as the runtime clock's current time plus delayMillis.
 */
package app.transport.scheduling;

import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class SaveAndScheduleTask implements SynchronizationGuard.Task {

    public final Iterable events;
    public final SchedulingRuntime store;
    public final TransportContext transportContext;
    public final long delayMillis;

    public SaveAndScheduleTask(
            SchedulingRuntime store,
            Iterable events,
            TransportContext transportContext,
            long delayMillis) {
        this.store = store;
        this.events = events;
        this.transportContext = transportContext;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object execute() {
        SchedulingRuntime runtime = store;
        Iterable events = this.events;
        TransportContext context = this.transportContext;
        long delayMillis = this.delayMillis;

        // Persisting runs first, so the next call time is written only if persist returns without
        // throwing.
        runtime.store.persist(events);
        // The clock is read at execution time, not when the task was built; e.g. clock 10000 and
        // delay 500 record 10500.
        runtime.store.recordNextCallTime(context, runtime.clock.getTime() + delayMillis);
        return null;
    }
}
