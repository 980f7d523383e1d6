/*
 * Blanks a message locally and then queues its removal for sync. Inside one database transaction
 * it empties the message's content and sets removed in both the messages and snippet_messages
 * tables. In the same transaction it deletes the message's mention and attachment rows and marks
 * its model state SYNCED. After the transaction closes, it broadcasts the removal and submits a
 * "sync.message_remove" request carrying the workspace, channel and message ids.
 */
package app.sync;

import android.content.ContentValues;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import app.model.SendStatus;
import app.util5.AppUtils;

// Clears a message locally and syncs the removal
public final class MessageRemoveTask implements Runnable {
    public final SyncManager syncService;
    public final long workspaceId;
    public final long channelId;
    public final long messageId;
    public final int accountId;

    public MessageRemoveTask(
            String tag, SyncManager syncService, long workspaceId, long channelId,
            long messageId, int accountId
    ) {
        this.syncService = syncService;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.messageId = messageId;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // Update the local database
        ChatRepository chatRepository = syncService.chatRepository;
        DatabaseHelper databaseHelper = chatRepository.databaseHelper;
        try {
            // The database is acquired before the transaction begins; the finally block ends the
            // transaction and then releases, in reverse order, even when a write throws.
            databaseHelper.database.acquire();
            databaseHelper.database.beginTransaction();
            DatabaseHelper.Writer writer = databaseHelper.writer;
            ContentValues values = new ContentValues();
            values.put("content", "");
            AppUtils.putBoolean(values, "removed", Boolean.TRUE);
            // The message id is a long concatenated into the where clause, so it needs no quoting.
            // The same values go to both tables so the snippet copy matches the message.
            DatabaseHelper.Writer.update(writer, "messages", values, "_id=" + messageId, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "snippet_messages", values, "_id=" + messageId, null, 0, 24);
            DatabaseHelper.Writer.delete(writer, "messages_mentions", "message_id=" + messageId, null, 4);
            DatabaseHelper.Writer.delete(writer, "attachments", "message_id=" + messageId, null, 4);
            // Runs inside the transaction, so the model state change is grouped with the row
            // edits.
            chatRepository.setMessageModelState(workspaceId, channelId, messageId, SendStatus.SYNCED);
        } finally {
            databaseHelper.database.endTransaction();
            databaseHelper.database.release();
        }
        // Broadcast only after the transaction has closed.
        EventBroadcaster.sendMessageRemoved(syncService.analytics, workspaceId, channelId, messageId, false, 8);

        // Submit the sync request
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.message_remove", accountId);
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.addId(channelId);
        // The channel id goes into the conversationId slot rather than channelId, unlike the post
        // tasks.
        builder.conversationId = channelId;
        builder.addId(messageId);
        builder.messageId = messageId;
        SyncRequest request = builder.build();
        syncService.syncController.submit(request, null);
    }
}
