package app.transport.scheduling;

import runtime.TransportContext;

import tasks.TaskRunner;

public final class LoadEventsTask implements TaskRunner.Task {
    public final Object store;
    public final Object transportContext;

    public LoadEventsTask(Object store, Object transportContext) {
        this.store = store;
        this.transportContext = transportContext;
    }

    @Override
    public Object execute() {
        // The casts throw ClassCastException unless store is a SchedulingRuntime and
        // transportContext a TransportContext.
        SchedulingRuntime runtime = (SchedulingRuntime) store;
        return runtime.store.loadBatch((TransportContext) transportContext);
    }
}
