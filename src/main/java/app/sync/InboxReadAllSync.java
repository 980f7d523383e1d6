/*
 * Runs as one step with a fixed order: the local inbox write comes first, then the inbox and
 * workspace broadcasts, then the ticket submit, so listeners reload only after the rows have
 * changed.
 */
package app.sync;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.util.extensions.AppUtils;

/**
 * Marks every inbox post of a workspace read without archiving any, tells the inbox and the workspace listeners
 * (the workspace's unread counts change), then queues "sync.inbox_mark_all_read".
 */
public final class InboxReadAllSync implements Runnable {
    public final SyncManager service;
    public final long workspaceId;
    /**
     * Passed as the ticket builder's second argument, in the place other sync tasks pass their
     * priority.
     */
    public final int type;

    public InboxReadAllSync(String label, SyncManager service, long workspaceId, int type) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.type = type;
    }

    @Override
    public final void run() {
        ChatRepository chatRepository = this.service.getDatabase();
        long id = this.workspaceId;
        // The stored data version one is decoded only when non-negative, and the inbox rows are
        // marked read with the result.
        chatRepository.markAllReadInInbox(id, AppUtils.decodeVersionIfNonNegative(CursorReader.readFirstLongOrZero(chatRepository.queryDataVersionOne(id))));
        EventBroadcaster.sendInboxUpdated(this.service.getAnalytics(), id, 0L, false, 6);
        EventBroadcaster.sendWorkspaceUpdatedWithDefaults(this.service.getAnalytics(), id, null, true, 2);
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.inbox_mark_all_read", this.type);
        // The workspace id goes into both the ticket's id entry and its workspaceId field.
        builder.addId(id);
        builder.workspaceId = id;
        this.service.getSyncController().submit(builder.build(), null);
    }
}
