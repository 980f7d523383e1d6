/*
 * Queues a "sync.google_disconnect" ticket at the given priority with no ids or extras; run
 * changes nothing locally and leaves the work to whatever processes that ticket.
 */
package app.sync;

public final class GoogleDisconnectTask implements Runnable {
    public final SyncService manager;
    public final int priority;

    public GoogleDisconnectTask(String tag, SyncService manager, int priority) {
        this.manager = manager;
        this.priority = priority;
    }

    @Override public final void run() {
        SyncTicket ticket = new SyncTicket.Builder("sync.google_disconnect", priority).build();
        manager.syncController.schedule(ticket, null);
    }
}
