package app.sync;

import app.model.SendStatus;

/**
 * Takes a user out of a group: the membership is removed locally and the group update sent, then the
 * "sync.groups_remove_user" ticket is queued (its request is GroupRemoveUserRequest). The counterpart
 * of GroupsAddUserTask.
 */
public final class GroupUsersRemoveJob implements Runnable {

    public final long workspaceId;
    public final long groupId;
    public final long userId;
    public final int priority;

    public final SyncManager service;

    public GroupUsersRemoveJob(String taskName, SyncManager service, long workspaceId, long groupId, long userId, int priority) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.groupId = groupId;
        this.userId = userId;
        this.priority = priority;
    }

    @Override
    public final void run() {
        service.database.removeGroupUser(workspaceId, groupId, userId, SendStatus.SYNCED);
        service.analytics.sendGroupUpdated(workspaceId, groupId, userId);

        SyncRequest.Builder builder = new SyncRequest.Builder("sync.groups_remove_user", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(groupId);
        builder.groupId = groupId;
        builder.putLong("user_id", userId);
        service.syncController.enqueue(builder.build(), null);
    }
}
