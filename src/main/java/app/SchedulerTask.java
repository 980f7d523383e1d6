/*
 * Stores the arguments of one scheduler enqueue call so that call can run later as a Runnable.
 * Each run forwards the stored values, with null as the last argument.
 */
package app;

public final class SchedulerTask implements Runnable {

    public final Scheduler scheduler;
    public final Task first;
    public final Task second;
    public final long delayMs;
    public final boolean force;

    public SchedulerTask(Scheduler scheduler, Task first, Task second, long delayMs, boolean force) {
        this.scheduler = scheduler;
        this.first = first;
        this.second = second;
        this.delayMs = delayMs;
        this.force = force;
    }

    @Override
    public final void run() {
        scheduler.enqueue(first, second, delayMs, force, null);
    }
}
