package app.sync;

/**
 * Builds and queues one 'sync.messages_get_newer' ticket. Nothing is read or written locally, and
 * the constructor's name argument is not kept.
 */
public final class GetNewerMessagesTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long sinceId;
    public final long untilId;
    public final long fromObjectIndex;

    public GetNewerMessagesTask(String name, SyncService client, int priority, long workspaceId, long conversationId, long fromObjectIndex) {
        this.client = client;
        this.queue = priority;
        this.sinceId = workspaceId;
        this.untilId = conversationId;
        this.fromObjectIndex = fromObjectIndex;
    }

    @Override
    public final void run() {
        int priority = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.messages_get_newer", priority);
        long workspaceId = this.sinceId;
        // Each id is added to the id list and also stored in a fixed slot. conversationId goes in the
        // fourth slot, not the second.
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        long conversationId = this.untilId;
        builder.addId(conversationId);
        builder.conversationId = conversationId;
        builder.putLong("from_object_index", fromObjectIndex);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
