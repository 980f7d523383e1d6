/*
 * Queues a "sync.workspaces_get_public_channels_preview" ticket for one workspace at the given
 * priority; the id goes through validateId before it is stored on the builder, and run makes no
 * local changes.
 */
package app.sync;

public final class WorkspacesPublicChannelsPreviewTask implements Runnable {
    public final SyncService manager;

    public final int priority;
    public final long workspaceId;

    public WorkspacesPublicChannelsPreviewTask(String tag, SyncService manager, int priority, long workspaceId) {
        this.manager = manager;
        this.priority = priority;
        this.workspaceId = workspaceId;
    }

    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.workspaces_get_public_channels_preview", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
