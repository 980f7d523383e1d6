package app.sync;

import app.engine.EventBroadcaster;

/**
 * Removes the group locally, notifies listeners, then queues groups_remove. The group id goes into
 * the third id slot and the second is left unset.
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
        builder.addId(this.workspaceId);
        builder.workspaceId = this.workspaceId;
        builder.addId(this.groupId);
        builder.postId = this.groupId;
        this.service.syncController.submit(builder.build(), null);
    }
}
