/*
 * Queues a "sync.integrations_get" ticket for one workspace, with clientId stored in the extras;
 * run reads and writes nothing locally.
 */
package app.sync;

public final class IntegrationsGetTask implements Runnable {
    public final SyncService manager;
    public final int priority;
    public final long workspaceId;
    public final String clientId;

    public IntegrationsGetTask(String tag, SyncService manager, int priority, long workspaceId, String clientId) {
        this.manager = manager;
        this.priority = priority;
        this.workspaceId = workspaceId;
        this.clientId = clientId;
    }

    @Override public final void run() {
        // Only queues a ticket; workspaceId and clientId are not checked here beyond validateId.
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.integrations_get", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        // The extra key carries the "extras." prefix, as the login and password tickets' keys do.
        builder.putExtra("extras.client_id", clientId);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
