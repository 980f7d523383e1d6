/*
 * Queues a request for the workspace's archived conversations: run builds a
 * "sync.conversations_get_archived" ticket at the given priority, with the workspace id passed
 * through validateId first, and hands it to the sync controller without touching the local
 * database.
 */
package app.sync;

public final class ConversationsGetArchivedTask implements Runnable {
    public final SyncService manager;
    public final int priority;
    public final long workspaceId;

    public ConversationsGetArchivedTask(String tag, SyncService manager, int priority, long workspaceId) {
        this.manager = manager;
        this.priority = priority;
        this.workspaceId = workspaceId;
    }

    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.conversations_get_archived", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
