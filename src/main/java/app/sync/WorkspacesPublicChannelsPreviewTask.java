package app.sync;

/**
 * Queues one public channels preview ticket; nothing in the local database changes and no event is
 * sent.
 */
public final class WorkspacesPublicChannelsPreviewTask implements Runnable {
    public final SyncService manager;

    public final int workspaceId;
    public final long userId;

    public WorkspacesPublicChannelsPreviewTask(String unusedFeatureCode, SyncService manager, int workspaceId, long userId) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.userId = userId;
    }

    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.workspaces_get_public_channels_preview", workspaceId);
        builder.validateId(userId);
        builder.workspaceId = userId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
