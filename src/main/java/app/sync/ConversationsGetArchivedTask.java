package app.sync;

public final class ConversationsGetArchivedTask implements Runnable {
    public final SyncService manager;
    public final int workspaceId;
    public final long userId;

    public ConversationsGetArchivedTask(String unusedFeatureCode, SyncService manager, int workspaceId, long userId) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.userId = userId;
    }

    /**
     * Queues one 'sync.conversations_get_archived' ticket; nothing in the local database changes
     * here.
     */
    @Override public final void run() {
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.conversations_get_archived", workspaceId);
        builder.validateId(userId);
        builder.workspaceId = userId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
