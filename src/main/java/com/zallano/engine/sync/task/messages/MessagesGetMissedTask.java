/*
 * Fetches the messages of the ticket's conversation between the from_object_index and to_obj_index
 * ticket extras, in ascending order and at most 500. Each message is stored as SYNCED, and their
 * ids go into the result intent with the conversation id. Unlike the ascending task, it never
 * requests further pages, so messages past the limit are not loaded by this task.
 */
package com.zallano.engine.sync.task.messages;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Message;
import com.zallano.model.ModelState;

/**
 * Downloads messages from the interval.
 */
public class MessagesGetMissedTask extends DownloadTask {
    public long[] processedIds;

    public MessagesGetMissedTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversation_messages/get");
    }

    @Override
    public void handleResponse(ApiResponse response) {
        Message[] messages = getTaskContext().getObjectMapper().readValue(response.body, Message[].class);

        // Indexes match the response order; an empty response gives an empty array.
        processedIds = new long[messages.length];

        for (int i = 0; i < messages.length; i++) {
            Message message = messages[i];
            processedIds[i] = message.modelId;

            getTaskContext().getDbAdapter().upsertMessage(message,
                    false, ModelState.SYNCED);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
        intent.putExtra("extras.processed_ids", processedIds);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Both extras must be present on the ticket. The keys differ in spelling ("object" against
        // "obj") and must match exactly what the caller stored.
        long fromObjectIndex = (long) ticket.getExtra("from_object_index");
        long toObjectIndex = (long) ticket.getExtra("to_obj_index");

        BodyBuilder builder = BodyBuilder
                .with("conversation_id", ticket.conversationId);
        builder.addParam("from_obj_index", fromObjectIndex);
        builder.addParam("to_obj_index", toObjectIndex);
        builder.addParam("limit", 500);
        builder.addParam("order_by", "ASC");

        return builder;
    }
}
