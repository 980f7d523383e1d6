/*
 * Fetches up to 20 messages of the ticket's conversation in ascending order, starting from an
 * index taken from the ticket extras. Each message is stored as SYNCED and its id is recorded for
 * the result intent. createBodyBuilder must run before handleResponse, because it saves the start
 * index in fromObjectIndex for the later comparison. When the first returned message is not at
 * that index and the server's last index is ahead of the newest stored one, it asks the sync
 * manager to load newer messages.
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
import com.zallano.model.base.BaseConversation;

/**
 * Downloads messages in ascending order, starting from the given object index.
 */
public class MessagesGetAscTask extends DownloadTask {
    public long fromObjectIndex;
    public long[] processedIds;

    public MessagesGetAscTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversation_messages/get");
    }

    @Override
    public void handleResponse(ApiResponse response) {
        Message[] messages = getTaskContext().getObjectMapper().readValue(response.body, Message[].class);

        // processedIds[i] matches messages[i]. An empty response leaves an empty array, and the
        // field stays null if no response was handled.
        processedIds = new long[messages.length];

        for (int i = 0; i < messages.length; i++) {
            Message message = messages[i];
            processedIds[i] = message.modelId;

            getTaskContext().getDbAdapter().upsertMessage(message,
                    false, ModelState.SYNCED);
        }

        // If the first received message doesn't start at the requested index and the
        // conversation has messages newer than the latest stored one, request new messages.
        boolean needToLoadMoreMessages = false;

        // With no messages the flag stays false. For example, requesting from index 100 and
        // receiving a first objIndex of 105 sets it to true.
        if (messages.length > 0) {
            long newFromObjectIndexCandidate = messages[0].objIndex;
            needToLoadMoreMessages = fromObjectIndex != newFromObjectIndexCandidate;
        }

        // Queried after the upserts above, so the latest stored index already includes this page.
        long numLocalMessages = DbMapper.readLong(getTaskContext().getDbAdapter()
                .queryLatestMessageIndex(ticket.conversationId));
        BaseConversation conversation = DbMapper.readConversation(getTaskContext().getDbAdapter()
                .queryConversationsByIds(ticket.conversationId));

        // Example: if the conversation's lastObjIndex is 130 and the newest stored index is 124,
        // the flag decides whether newer messages are requested.
        if (needToLoadMoreMessages && conversation != null
                && conversation.lastObjIndex > numLocalMessages) {

            getTaskContext().getSyncManager().loadNewMessages(
                    ticket.workspaceId,
                    ticket.conversationId,
                    null,
                    2
            );
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
        intent.putExtra("extras.processed_ids", processedIds);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        fromObjectIndex = (long) ticket.getExtra("from_object_index");

        BodyBuilder builder = BodyBuilder
                .with("conversation_id", ticket.conversationId);
        builder.addParam("from_obj_index", fromObjectIndex);
        builder.addParam("order_by", "ASC");
        builder.addParam("limit", 20);

        return builder;
    }
}
