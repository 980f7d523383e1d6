package app.sync;

/**
 * Queues one 'sync.google_disconnect' ticket; nothing in the local database changes here.
 */
public final class GoogleDisconnectTask implements Runnable {
    public final SyncService manager;
    public final int workspaceId;

    public GoogleDisconnectTask(String unusedFeatureCode, SyncService manager, int workspaceId) {
        this.manager = manager;
        this.workspaceId = workspaceId;
    }

    @Override public final void run() {
        SyncTicket ticket = new SyncTicket.Builder("sync.google_disconnect", workspaceId).build();
        manager.syncController.schedule(ticket, null);
    }
}
