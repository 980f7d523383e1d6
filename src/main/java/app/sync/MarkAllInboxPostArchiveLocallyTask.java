/*
 * Does the same local inbox read-all and archive as InboxArchiveAllSync but queues no ticket, and
 * passes the stored versions on without decoding them. An optional callback runs after the
 * database work and before the inbox broadcast and the workspace refresh.
 */
package app.sync;

import app.comet.ResultCallback;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.engine.EventBroadcaster;

public final class MarkAllInboxPostArchiveLocallyTask implements Runnable {
    public final SyncService service;
    public final long workspaceId;
    public final ResultCallback callback;

    public MarkAllInboxPostArchiveLocallyTask(String label, SyncService service, long workspaceId, ResultCallback resultCallback) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        ChatRepository chatRepository = this.service.database;
        long id = this.workspaceId;
        chatRepository.markAllReadInInbox(id, CursorReader.readFirstLongOrZero(chatRepository.queryDataVersionOne(id)));
        this.service.database.archiveInbox(this.workspaceId);
        ChatRepository chatRepository2 = this.service.database;
        long id2 = this.workspaceId;
        chatRepository2.upsertDataVersionThree(id2, 0L, CursorReader.readFirstLongOrZero(chatRepository2.queryDataVersionThreeVersion(id2)));
        ResultCallback resultCallback = this.callback;
        // A null callback is allowed; it is then skipped and the rest of the run is unchanged.
        if (resultCallback != null) {
            resultCallback.process();
        }
        EventBroadcaster.sendInboxUpdated(this.service.analytics, this.workspaceId, 0L, false, 6);
        SyncService.refreshWorkspace(this.service, 0L);
    }
}
