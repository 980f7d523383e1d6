/*
 * Creates a user group locally and on the server. The group is upserted with status SENDING and a
 * group-added event is broadcast. Then a sync.groups_add ticket with the workspace and group ids
 * is queued without a callback.
 */
package app.sync;

import app.engine.EventBroadcaster;
import app.model.SendStatus;
import app.model.UserGroup;

public final class GroupsAddTask implements Runnable {

    public final UserGroup group;
    public final int priority;

    public final SyncManager service;

    public GroupsAddTask(String name, SyncManager service, UserGroup group, int priority) {
        this.service = service;

        this.group = group;
        this.priority = priority;
    }

    @Override
    public final void run() {
        service.database.upsertGroup(group, SendStatus.SENDING);
        // 4: the last argument takes its default
        EventBroadcaster.sendGroupAdded(service.analytics, group.conversationId, group.id, null, 4);

        // send to server
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.groups_add", priority);
        // The ticket's workspace id is taken from the group's conversationId field, the same value
        // passed to the broadcast above.
        long workspaceId = group.conversationId;
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        long groupId = group.id;
        builder.validateId(groupId);
        builder.groupId = groupId;
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
