/*
 * Queues a request for a conversation's messages between two object indices, sent as
 * from_object_index and to_obj_index along with the workspace and conversation ids. Nothing is
 * read or written locally and no callback is passed, so any result is handled outside this task.
 */
package app.sync;

public final class GetMissedMessagesTask implements Runnable {

    public final int priority;

    public final long workspaceId;
    public final long conversationId;
    public final long fromObjectIndex;
    public final long toObjectIndex;

    public final SyncManager service;

    public GetMissedMessagesTask(String str, SyncManager service, int priority, long workspaceId, long conversationId, long fromObjectIndex, long toObjectIndex) {
        this.service = service;

        this.priority = priority;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.fromObjectIndex = fromObjectIndex;
        this.toObjectIndex = toObjectIndex;
    }

    @Override
    public final void run() {
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.messages_get_missed", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(conversationId);
        builder.conversationId = conversationId;
        builder.putLong("from_object_index", fromObjectIndex);
        // The key is to_obj_index, not spelled like from_object_index; the value is stored under
        // exactly this name.
        builder.putLong("to_obj_index", toObjectIndex);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
