/*
 * Guarded task that returns the batch loaded from the runtime's event store for one transport
 * context. store must hold a SchedulingRuntime and transportContext a TransportContext, or execute
 * throws ClassCastException.
 */
package app.transport.scheduling;

import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class LoadEventsTask implements SynchronizationGuard.Task {
    public final Object store;
    public final Object transportContext;

    public LoadEventsTask(Object store, Object transportContext) {
        this.store = store;
        this.transportContext = transportContext;
    }

    @Override
    public Object execute() {
        SchedulingRuntime runtime = (SchedulingRuntime) store;
        return runtime.store.loadBatch((TransportContext) transportContext);
    }
}
