package app.sync;

/**
 * Queues one 'sync.workspaces_get' ticket; nothing in the local database changes here.
 */
public final class WorkspacesGetTask implements Runnable {
    public final SyncService manager;
    public final int workspaceId;

    public WorkspacesGetTask(String unusedFeatureCode, SyncService manager, int workspaceId) {
        this.manager = manager;
        this.workspaceId = workspaceId;
    }

    @Override public final void run() {
        SyncTicket ticket = new SyncTicket.Builder("sync.workspaces_get", workspaceId).build();
        manager.syncController.schedule(ticket, null);
    }
}
