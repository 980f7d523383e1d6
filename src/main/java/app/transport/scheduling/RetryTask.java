/*
 * Guarded task that asks the runtime's scheduler to schedule the given transport context again,
 * with the attempt number increased by one, and returns null.
 */
package app.transport.scheduling;

import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RetryTask implements SynchronizationGuard.Task {

    public final SchedulingRuntime store;
    public final TransportContext transportContext;
    public final int attempt;

    public RetryTask(SchedulingRuntime store, TransportContext transportContext, int attempt) {
        this.store = store;
        this.transportContext = transportContext;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        SchedulingRuntime runtime = store;
        TransportContext context = transportContext;
        int attempt = this.attempt;

        // Passes attempt + 1, e.g. a task built with attempt 2 schedules attempt 3; no upper bound
        // is applied here.
        runtime.scheduler.schedule(context, attempt + 1);
        return null;
    }
}
