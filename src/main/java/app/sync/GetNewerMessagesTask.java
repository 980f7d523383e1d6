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

    public GetNewerMessagesTask(String name, SyncService client, int queue, long sinceId, long untilId, long fromObjectIndex) {
        this.client = client;
        this.queue = queue;
        this.sinceId = sinceId;
        this.untilId = untilId;
        this.fromObjectIndex = fromObjectIndex;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.messages_get_newer", queue);
        long sinceId = this.sinceId;
        // Each id is added to the id list and also stored in a fixed slot. untilId goes in the
        // fourth slot, not the second.
        builder.addId(sinceId);
        builder.workspaceId = sinceId;
        long untilId = this.untilId;
        builder.addId(untilId);
        builder.conversationId = untilId;
        builder.putLong("from_object_index", fromObjectIndex);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
