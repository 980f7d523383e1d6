/*
 * Applies an edit to a stored message and queues it for upload. run loads the message by id and
 * stops if none is found. It replaces the message's mentions and content and decodes its version.
 * It then writes the message, its content and a SYNCED status in one locked transaction. After the
 * lock is released it broadcasts a conversation update and schedules a "sync.message_update"
 * ticket built from the edited message.
 */
package app.sync;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import app.model.Message2;
import app.model.SendStatus;
import app.util.extensions.AppUtils;

public final class EditMessageTask implements Runnable {
    public final SyncService manager;
    public final long messageId;
    public final long[] userIds;
    public final String content;

    public final int priority;

    public EditMessageTask(String tag, SyncService manager, long messageId, long[] userIds, String content, int priority) {
        this.manager = manager;
        this.messageId = messageId;
        this.userIds = userIds;
        this.content = content;
        this.priority = priority;
    }

    @Override public final void run() {
        Message2 message = CursorReader.readFirstTag(manager.database.queryMessagesByIds(messageId));
        if (message == null) return;

        // The loaded object is changed in place, and that same instance is both written to the
        // database and placed in the ticket, so both see the new values.
        message.mentions = userIds;
        message.content = content;
        message.version = AppUtils.decodeVersionIfNonNegative(message.version);
        ChatRepository repository = manager.database;
        SendStatus status = SendStatus.SYNCED;
        DatabaseHelper helper = repository.helper;
        try {
            helper.database.lock();
            helper.database.beginTransaction();
            repository.updateMessage(message);
            repository.updateMessageContent(message.id, message.content);
            repository.updateMessageStatus(message.workspaceId, message.conversationId, message.id, status);
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }
        EventBroadcaster.sendConversationUpdated(manager.analytics, message.workspaceId, message.conversationId, message.id, false, 8);

        SyncTicket.Builder builder = new SyncTicket.Builder("sync.message_update", priority);
        builder.setMessage(message);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
