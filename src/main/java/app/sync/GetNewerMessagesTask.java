/*
 * Requests messages newer than a given object index in one conversation. run() enqueues a
 * "sync.messages_get_newer" ticket, taking its queue value from the priority field, with the
 * workspace and conversation ids and the starting index as a long param.
 */
package app.sync;

public final class GetNewerMessagesTask implements Runnable {
    public final SyncService client;
    public final int priority;
    public final long workspaceId;
    public final long conversationId;
    public final long fromObjectIndex;

    public GetNewerMessagesTask(String name, SyncService client, int priority, long workspaceId, long conversationId, long fromObjectIndex) {
        this.client = client;
        this.priority = priority;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.fromObjectIndex = fromObjectIndex;
    }

    @Override
    public final void run() {
        int priority = this.priority;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.messages_get_newer", priority);
        long workspaceId = this.workspaceId;
        // Each id is added to the id list and also stored in a fixed slot. conversationId goes in the
        // fourth slot, not the second.
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        long conversationId = this.conversationId;
        builder.addId(conversationId);
        builder.conversationId = conversationId;
        // The key here is "from_object_index", spelled out in full, unlike the "to_obj_index" key
        // that the descending fetch uses.
        builder.putLong("from_object_index", fromObjectIndex);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
