/*
 * Adds users to a conversation locally and then asks the server to do the same. The users are
 * written to the database already marked SYNCED, and a users-added event is broadcast. Only then
 * is the sync.conversations_add_users ticket, carrying the user id array, queued with no callback.
 */
package app.sync;

import app.engine.EventBroadcaster;
import app.model.SendStatus;

public final class ConversationsAddUsersTask implements Runnable {

    public final long workspaceId;
    public final long conversationId;
    public final long[] userIds;
    public final int priority;

    public final SyncManager service;

    public ConversationsAddUsersTask(String name, SyncManager service, long workspaceId, long conversationId, long[] userIds, int priority) {
        this.service = service;

        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.userIds = userIds;
        this.priority = priority;
    }

    @Override
    public final void run() {
        // The database write and the broadcast happen before the ticket exists, so the change is
        // visible locally before any server reply.
        service.database.insertConversationUsers(workspaceId, conversationId, userIds, SendStatus.SYNCED);
        // 12: the last two arguments take their defaults
        EventBroadcaster.sendConversationUsersAdded(service.analytics, workspaceId, conversationId, null, false, 12);

        // send request
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.conversations_add_users", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(conversationId);
        builder.conversationId = conversationId;
        builder.putLongArray("user_ids", userIds);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
