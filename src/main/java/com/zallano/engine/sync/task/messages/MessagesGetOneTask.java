/*
 * Downloads a single message by the ticket's message id and stores it as SYNCED. It also refreshes
 * the snippet_messages copy when that table has a row for the message. The result intent carries
 * the conversation and message ids from the ticket.
 */
package com.zallano.engine.sync.task.messages;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Message;
import com.zallano.model.ModelState;

public class MessagesGetOneTask extends DownloadTask {
    public MessagesGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversation_messages/getone");
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // The id used in the checks below comes from the response, not from the ticket.
        Message message = getTaskContext().getObjectMapper().readValue(response.body, Message.class);
        // The existence check must come before the upsert, since afterwards the row would always
        // exist; isNew is true only when no row has this modelId.
        boolean isNew = !DbMapper.hasRows(getTaskContext().getDbAdapter()
                .queryMessageById(message.modelId));

        getTaskContext().getDbAdapter().upsertMessage(message, isNew, ModelState.SYNCED);

        // Keep the snippet copy of the message up to date if one exists
        if (DbMapper.hasRows(getTaskContext().getDbAdapter()
                .queryByColumn("snippet_messages", "_id", message.modelId, false))) {
            getTaskContext().getDbAdapter().upsertSnippetMessage(message, ModelState.SYNCED);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
        intent.putExtra("extras.message_id", ticket.messageId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.messageId);
    }
}
