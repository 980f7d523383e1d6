package app.cancellation;

import app.request.Request;
import app.sync.SyncScheduler;
import tasks.TaskProcessor;

/**
 * Tells the request processors whether a request's ticket was cancelled (dropped from the scheduler's queues)
 * while it was on its way, so that its late response is not applied.
 */
public final class CancelChecker implements TaskProcessor.CancelCheck {

    public final SyncScheduler scheduler;

    public CancelChecker(SyncScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public boolean isCanceled(Request request) {
        return scheduler.cancelledIds.contains(request.getTicket().id);
    }

    /** isCanceled under the name the batch processor calls. */
    public boolean isCancelled(Request request) {
        return isCanceled(request);
    }
}
