/*
 * Adds users to a group locally, then asks the server to do the same. run() writes the group-user
 * rows to the database marked SYNCED, broadcasts a users-added event, and enqueues a
 * "sync.groups_add_users" ticket on the task's queue carrying both ids and the user id array.
 */
package app.sync;

import app.engine.EventBroadcaster;
import app.model.SendStatus;

public final class AddGroupUsersTask implements Runnable {
    public final SyncService client;
    public final long groupId;
    public final long parentId;
    public final long[] userIds;
    public final int queue;


    public AddGroupUsersTask(String name, SyncService client, long groupId, long parentId, long[] newUserIds, int queue) {
        this.client = client;
        this.groupId = groupId;
        this.parentId = parentId;
        this.userIds = newUserIds;
        this.queue = queue;
    }

    @Override
    public final void run() {
        // The rows and the event come first; the ticket is built only after both calls return.
        client.database.insertGroupUsers(groupId, parentId, userIds, SendStatus.SYNCED);
        EventBroadcaster.sendUsersAdded(client.analytics, groupId, parentId, null, 4);
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.groups_add_users", queue);
        long groupId = this.groupId;
        builder.addId(groupId);
        // The group id goes in the workspaceId slot and the parent id in the groupId slot, and
        // each is also appended to the id list, group first.
        builder.workspaceId = groupId;
        long parentId = this.parentId;
        builder.addId(parentId);
        builder.groupId = parentId;
        builder.putLongArray("user_ids", userIds);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}
