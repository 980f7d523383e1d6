/*
 * Sends an edit of a message to conversation_messages/update. The body is built from the copy
 * already stored in the local database, not from the ticket, so the edit must be saved locally
 * before this task builds its body. The message the server returns is stored as SYNCED, and
 * applyLocally asks the sync manager to load the message by its ids.
 */
package com.zallano.engine.sync.task.messages;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.engine.sync.task.SyncTaskUtils;
import com.zallano.model.AttachmentInfo;
import com.zallano.model.Message;
import com.zallano.model.ModelState;

import java.util.Arrays;

/**
 * Edits message on the server.
 */
public class MessagesUpdateTask extends DependentTask {
    public MessagesUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversation_messages/update", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadMessage(
                ticket.workspaceId,
                ticket.conversationId,
                ticket.messageId,
                2
        );
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse response) {
        Message message = getTaskContext().getObjectMapper().readValue(response.body, Message.class);
        // Stored with isNew set to false, without the existence check that the get-one task makes.
        getTaskContext().getDbAdapter().upsertMessage(message, false, ModelState.SYNCED);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
        intent.putExtra("extras.message_id", ticket.messageId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        Message message = DbMapper.readMessage(getTaskContext().getDbAdapter()
                .queryMessagesByIds(ticket.messageId));

        // With no stored message there is nothing to send, and null is returned instead of a
        // builder.
        if (message == null) {
            return null;
        }

        AttachmentInfo attachments = AttachmentInfo.CREATOR.fromMessage(message);
        String jsonAttachments = SyncTaskUtils.getAttachmentsAsJsonArray(getTaskContext(), attachments, false);

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("id", ticket.messageId);
        builder.addEncoded("content", message.content);
        // Arrays.toString turns mentions {3, 7} into "[3, 7]", and a null array into the string
        // "null".
        builder.addParam("direct_mentions", Arrays.toString(message.mentions));
        builder.addParam("attachments", jsonAttachments);

        return builder;
    }
}
