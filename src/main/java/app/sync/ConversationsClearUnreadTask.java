/*
 * Clears every unread marker for one workspace's conversations and queues the same operation for
 * the server. run reads the workspace's current data version and decodes it when it is
 * non-negative. In one locked transaction it then deletes the workspace's conversation_unreads
 * rows and stores the version back. Afterwards it broadcasts that unreads were cleared and
 * schedules a "sync.conversations_clear_unread" ticket.
 */
package app.sync;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import app.util.extensions.AppUtils;

public final class ConversationsClearUnreadTask implements Runnable {
    public final SyncService manager;
    public final long workspaceId;
    public final int priority;

    public ConversationsClearUnreadTask(String tag, SyncService manager, long workspaceId, int priority) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.priority = priority;
    }

    @Override public final void run() {
        ChatRepository repository = manager.database;
        // When no version row exists the reader yields 0, which is non-negative, so 0 is passed to
        // the decode as well.
        long dataVersion = AppUtils.decodeVersionIfNonNegative(CursorReader.readFirstLongOrZero(repository.queryDataVersionTwo(workspaceId)));
        DatabaseHelper helper = repository.helper;
        try {
            helper.database.lock();
            helper.database.beginTransaction();
            DatabaseHelper.Writer writer = helper.writer;
            // The delete and the version write share one transaction, so the stored version is
            // rewritten together with the cleared rows.
            DatabaseHelper.Writer.delete(writer, "conversation_unreads", "workspace_id=" + workspaceId, null, 4);
            repository.upsertDataVersionTwo(workspaceId, dataVersion);
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }
        EventBroadcaster.sendUnreadsCleared(manager.analytics, workspaceId, null, false, 6);
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.conversations_clear_unread", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
