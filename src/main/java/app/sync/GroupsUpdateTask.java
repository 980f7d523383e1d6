/*
 * Changes the text of a stored user group and queues the change for the server. run loads the
 * group by id and returns if it is absent. It sets the group's text to the given value, upserts it
 * with a SYNCED status and broadcasts a group update. It then schedules a "sync.groups_update"
 * ticket.
 */
package app.sync;

import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.SendStatus;
import app.model.UserGroup;

public final class GroupsUpdateTask implements Runnable {

    public final SyncService manager;
    public final long groupId;
    public final String value;
    public final int priority;

    public GroupsUpdateTask(String tag, SyncService manager, long groupId, String value, int priority) {
        this.manager = manager;
        this.groupId = groupId;
        this.value = value;
        this.priority = priority;
    }

    @Override public final void run() {
        UserGroup group = CursorReader.readFirstSetting(manager.database.queryGroupById(groupId));
        if (group == null) return;

        group.text = value;

        manager.database.upsertGroup(group, SendStatus.SYNCED);
        EventBroadcaster.sendGroupUpdated(manager.analytics, group.conversationId, group.id, null, 4);
        // The constructor's priority only sets the ticket's priority; the ids inside it come
        // from the stored group.
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.groups_update", priority);
        // The group's conversationId is what fills the ticket's workspaceId slot, after passing
        // through validateId like the group id.
        long groupWorkspaceId = group.conversationId;
        builder.validateId(groupWorkspaceId);
        builder.workspaceId = groupWorkspaceId;
        long id = group.id;
        builder.validateId(id);
        builder.groupId = id;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
