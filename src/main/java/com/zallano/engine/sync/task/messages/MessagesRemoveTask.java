/*
 * Sends a removal request for the ticket's message to conversation_messages/remove with only its
 * id. Its applyLocally asks the sync manager to load the message by workspace, conversation and
 * message ids. applyModelState and handleResponse do nothing, so the task writes nothing to the
 * database itself.
 */
package com.zallano.engine.sync.task.messages;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

/**
 * Removes message from the server.
 */
public class MessagesRemoveTask extends DependentTask {
    public MessagesRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversation_messages/remove", true);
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

    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
        intent.putExtra("extras.message_id", ticket.messageId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The body holds only the message id; no workspace or conversation is sent.
        return BodyBuilder.with("id", ticket.messageId);
    }
}
