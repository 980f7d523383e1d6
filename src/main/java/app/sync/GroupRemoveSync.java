/*
 * The group row is removed locally before any listener is notified, and the ticket is queued last.
 * The workspace id is used only for the broadcast and for the ticket.
 */
package app.sync;

import app.engine.EventBroadcaster;

/**
 * Removes the group locally, notifies listeners, then queues groups_remove with the group id as the
 * ticket's groupId (which the request sends).
 */
public final class GroupRemoveSync implements Runnable {
    public final SyncService service;
    public final long groupId;
    public final long workspaceId;
    public final int type;

    public GroupRemoveSync(String label, SyncService service, long groupId, long workspaceId, int type) {
        this.service = service;
        this.groupId = groupId;
        this.workspaceId = workspaceId;
        this.type = type;
    }

    @Override
    public final void run() {
        this.service.database.removeGroup(this.groupId);
        EventBroadcaster.sendGroupsUpdated(this.service.analytics, this.workspaceId, this.groupId, null, 4);
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.groups_remove", this.type);
        // The workspace id is added before the group id, so the id list reads workspace, then
        // group.
        builder.addId(this.workspaceId);
        builder.workspaceId = this.workspaceId;
        builder.addId(this.groupId);
        builder.groupId = this.groupId;
        this.service.syncController.submit(builder.build(), null);
    }
}
