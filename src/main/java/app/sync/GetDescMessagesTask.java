/*
 * Requests messages in descending order by enqueueing a "sync.messages_get_desc" ticket with two
 * ids and a target object index.
 */
package app.sync;

public final class GetDescMessagesTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long sinceId;
    public final long untilId;
    public final long toObjectIndex;

    public GetDescMessagesTask(String name, SyncService client, int queue, long sinceId, long untilId, long toObjectIndex) {
        this.client = client;
        this.queue = queue;
        this.sinceId = sinceId;
        this.untilId = untilId;
        this.toObjectIndex = toObjectIndex;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.messages_get_desc", queue);
        long sinceId = this.sinceId;
        builder.addId(sinceId);
        // sinceId is stored in the workspaceId slot and untilId in the conversationId slot, and
        // both are also appended to the id list in that order.
        builder.workspaceId = sinceId;
        long untilId = this.untilId;
        builder.addId(untilId);
        builder.conversationId = untilId;
        // The object index travels as a long param under "to_obj_index", not as an id.
        builder.putLong("to_obj_index", toObjectIndex);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
