/*
 * Marks all inbox items read, archives the inbox, broadcasts, refreshes and then queues an
 * inbox_archive_all ticket. The id kept in conversationId is the key for every database call, the
 * broadcast and the ticket's workspaceId.
 */
package app.sync;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.util.extensions.AppUtils;

public final class InboxArchiveAllSync implements Runnable {
    public final SyncService service;
    public final long conversationId;
    public final int type;

    public InboxArchiveAllSync(String label, SyncService service, long conversationId, int type) {
        this.service = service;
        this.conversationId = conversationId;
        this.type = type;
    }

    @Override
    public final void run() {
        ChatRepository chatRepository = this.service.database;
        long id = this.conversationId;
        // The first data-version value goes through decodeVersionIfNonNegative before
        // markAllReadInInbox receives it; MarkAllInboxPostArchiveLocallyTask passes the raw value
        // instead.
        chatRepository.markAllReadInInbox(id, AppUtils.decodeVersionIfNonNegative(CursorReader.readFirstLongOrZero(chatRepository.queryDataVersionOne(id))));
        this.service.database.archiveInbox(this.conversationId);
        ChatRepository chatRepository2 = this.service.database;
        long id2 = this.conversationId;
        // The third data-version entry is upserted with 0 and its decoded current version.
        chatRepository2.upsertDataVersionThree(id2, 0L, AppUtils.decodeVersionIfNonNegative(CursorReader.readFirstLongOrZero(chatRepository2.queryDataVersionThreeVersion(id2))));
        EventBroadcaster.sendInboxUpdated(this.service.analytics, this.conversationId, 0L, false, 6);
        SyncService.refreshWorkspace(this.service, 0L);
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.inbox_archive_all", this.type);
        builder.addId(this.conversationId);
        builder.workspaceId = this.conversationId;
        this.service.syncController.submit(builder.build(), null);
    }
}
