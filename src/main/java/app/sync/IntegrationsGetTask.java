package app.sync;

public final class IntegrationsGetTask implements Runnable {
    public final SyncService manager;
    public final int workspaceId;
    public final long userId;
    public final String clientId;

    public IntegrationsGetTask(String unusedFeatureCode, SyncService manager, int workspaceId, long userId, String clientId) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.userId = userId;
        this.clientId = clientId;
    }

    @Override public final void run() {
        // Only queues a ticket; userId and clientId are not checked here beyond validateId.
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.integrations_get", workspaceId);
        builder.validateId(userId);
        builder.workspaceId = userId;
        builder.putExtra("extras.client_id", clientId);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
