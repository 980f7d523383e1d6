/*
 * Adds one user to a group in the local database, marked SYNCED, and announces the group update.
 * It then queues a sync.groups_add_user ticket with the workspace and group ids and the user id as
 * the user_id extra.
 */
package app.sync;

import app.model.SendStatus;

public final class GroupsAddUserTask implements Runnable {

    public final long workspaceId;
    public final long groupId;
    public final long userId;
    public final int priority;

    public final SyncManager service;

    public GroupsAddUserTask(String str, SyncManager service, long workspaceId, long groupId, long userId, int priority) {
        this.service = service;

        this.workspaceId = workspaceId;
        this.groupId = groupId;
        this.userId = userId;
        this.priority = priority;
    }

    @Override
    public final void run() {
        service.database.insertGroupUser(workspaceId, groupId, userId, SendStatus.SYNCED);
        service.analytics.sendGroupUpdated(workspaceId, groupId, userId);

        // send to server
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.groups_add_user", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(groupId);
        builder.groupId = groupId;
        // Only the workspace and group ids go through validateId; the user id is stored in extras
        // without that check.
        builder.putLong("user_id", userId);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
