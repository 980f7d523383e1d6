/*
 * Downloads one conversation by id and upserts it into the database as synced; the request body
 * and the intent extras both carry only the conversation id.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Conversation;
import com.zallano.model.ModelState;

import java.io.IOException;

public class ConversationsGetOneTask extends DownloadTask {

    public ConversationsGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/getone");
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    /**
     * The whole response body is read as a single Conversation, and a parse failure throws
     * IOException before anything is written.
     */
    @Override
    public void handleResponse(ApiResponse response) throws IOException {
        // Parse response
        final Conversation conversation = getTaskContext().getObjectMapper().readValue(response.body, Conversation.class);

        // Update database
        getTaskContext().getDbAdapter().upsertConversation(conversation, ModelState.SYNCED);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.conversationId);
    }

}
