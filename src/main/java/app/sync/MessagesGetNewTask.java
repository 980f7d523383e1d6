/*
 * Queues a sync.messages_get_new request for a conversation's messages starting from a given
 * object index. No local state is touched and no callback is given; unlike GetMissedMessagesTask
 * there is no upper index.
 */
package app.sync;

public final class MessagesGetNewTask implements Runnable {

    public final int priority;

    public final long workspaceId;
    public final long conversationId;
    public final long fromObjectIndex;

    public final SyncManager service;

    public MessagesGetNewTask(String str, SyncManager service, int priority, long workspaceId, long conversationId, long fromObjectIndex) {
        this.service = service;

        this.priority = priority;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.fromObjectIndex = fromObjectIndex;
    }

    @Override
    public final void run() {
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.messages_get_new", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(conversationId);
        builder.conversationId = conversationId;
        // fromObjectIndex is sent as passed; this task does not read the cache to find it, so the
        // caller supplies the starting point.
        builder.putLong("from_object_index", fromObjectIndex);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
