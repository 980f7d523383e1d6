/*
 * Queues a "sync.url_join_disable" ticket for one workspace at the given priority, with the id
 * passed through validateId before it is set on the builder; run makes no local changes.
 */
package app.sync;

public final class UrlJoinDisableTask implements Runnable {
    public final SyncService manager;
    public final int priority;

    public final long workspaceId;

    public UrlJoinDisableTask(String tag, SyncService manager, int priority, long workspaceId) {
        this.manager = manager;
        this.priority = priority;
        this.workspaceId = workspaceId;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.url_join_disable", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
