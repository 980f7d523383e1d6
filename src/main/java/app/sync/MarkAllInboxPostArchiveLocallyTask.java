package app.sync;

import app.comet.ResultCallback;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.engine.EventBroadcaster;

/**
 * Makes the same local inbox writes as InboxArchiveAllSync but uses the stored versions without
 * decoding them, and queues no ticket.
 */
public final class MarkAllInboxPostArchiveLocallyTask implements Runnable {
    public final SyncService service;
    public final long conversationId;
    public final ResultCallback callback;

    public MarkAllInboxPostArchiveLocallyTask(String label, SyncService service, long conversationId, ResultCallback resultCallback) {
        this.service = service;
        this.conversationId = conversationId;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        ChatRepository chatRepository = this.service.database;
        long id = this.conversationId;
        chatRepository.markAllReadInInbox(id, CursorReader.readFirstLongOrZero(chatRepository.queryDataVersionOne(id)));
        this.service.database.archiveInbox(this.conversationId);
        ChatRepository chatRepository2 = this.service.database;
        long id2 = this.conversationId;
        chatRepository2.upsertDataVersionThree(id2, 0L, CursorReader.readFirstLongOrZero(chatRepository2.queryDataVersionThreeVersion(id2)));
        // The callback may be null. It runs after the local writes and before listeners are
        // notified.
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.process();
        }
        EventBroadcaster.sendInboxUpdated(this.service.analytics, this.conversationId, 0L, false, 6);
        SyncService.refreshWorkspace(this.service, 0L);
    }
}
