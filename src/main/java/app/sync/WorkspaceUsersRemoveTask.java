/*
 * Removes one user from a workspace in the local database and broadcasts a users-changed event for
 * that workspace. It then queues a sync.workspace_users_remove ticket with the workspace id and
 * the user id as user_id.
 */
package app.sync;

import app.engine.EventBroadcaster;

public final class WorkspaceUsersRemoveTask implements Runnable {

    public final long workspaceId;
    public final long userId;
    public final int priority;

    public final SyncManager service;

    public WorkspaceUsersRemoveTask(String str, SyncManager service, long workspaceId, long userId, int priority) {
        this.service = service;

        this.workspaceId = workspaceId;
        this.userId = userId;
        this.priority = priority;
    }

    @Override
    public final void run() {
        service.database.removeUserFromWorkspace(workspaceId, userId);
        // 6: the last two arguments take their defaults
        EventBroadcaster.sendUsersChanged(service.analytics, workspaceId, null, false, 6);

        // send to server
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.workspace_users_remove", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        // Only the workspace id is checked by validateId; a user id of 0 or -1 is sent without a
        // warning.
        builder.putLong("user_id", userId);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
