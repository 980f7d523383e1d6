/*
 * Queues a "sync.workspaces_get" ticket at the given priority with no ids or extras; run does no
 * local work.
 */
package app.sync;

public final class WorkspacesGetTask implements Runnable {
    public final SyncService manager;
    public final int priority;

    public WorkspacesGetTask(String tag, SyncService manager, int priority) {
        this.manager = manager;
        this.priority = priority;
    }

    @Override public final void run() {
        SyncTicket ticket = new SyncTicket.Builder("sync.workspaces_get", priority).build();
        manager.syncController.schedule(ticket, null);
    }
}
