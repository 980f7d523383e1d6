/*
 * Mutes a conversation on the server for the number of minutes in the ticket's mute extra.
 * applyLocally writes a mute time of 0 into the database right away. handleResponse then replaces
 * it with the mutedUntil value of the conversation the server returns, and both writes are marked
 * synced.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.Conversation;
import com.zallano.model.ModelState;

import java.io.IOException;

public class ConversationsMuteTask extends DependentTask {

    public ConversationsMuteTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/mute", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        // Apply local
        getTaskContext().getDbAdapter().updateConversationMute(ticket.workspaceId, ticket.conversationId, 0L, ModelState.SYNCED);
    }

    /**
     * The response must parse as one Conversation; its mutedUntil is stored against the ticket's
     * ids, not the ids in the response.
     */
    @Override
    public void handleResponse(ApiResponse response) throws IOException {
        // Parse response
        final Conversation conversation = getTaskContext().getObjectMapper().readValue(response.body, Conversation.class);

        // Set mute state
        getTaskContext().getDbAdapter().updateConversationMute(ticket.workspaceId, ticket.conversationId,
                conversation.mutedUntil, ModelState.SYNCED);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extra is unboxed from an Integer, so a null value or a Long fails here before any
        // body is built.
        final int minutes = (Integer) ticket.getExtra("mute");
        final BodyBuilder body = BodyBuilder.create();
        body.addParam("id", ticket.conversationId);
        body.addParam("minutes", minutes);
        return body;
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }
}
