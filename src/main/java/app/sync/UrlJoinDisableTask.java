package app.sync;

/**
 * Queues one 'sync.url_join_disable' ticket; nothing in the local database changes here.
 */
public final class UrlJoinDisableTask implements Runnable {
    public final SyncService manager;
    public final int workspaceId;

    public final long userId;

    public UrlJoinDisableTask(String unusedFeatureCode, SyncService manager, int workspaceId, long userId) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.userId = userId;
    }

    @Override
    public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.url_join_disable", workspaceId);
        builder.validateId(userId);
        builder.workspaceId = userId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
