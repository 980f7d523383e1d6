/*
 * Archives one conversation on the server by id. applyLocally updates the stored archive state
 * through updateConversationArchived and marks it synced without waiting for a reload, and the
 * server reply is ignored.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class ConversationsArchiveTask extends DependentTask {

    public ConversationsArchiveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/archive", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // Only the conversation id goes into the intent extras.
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getDbAdapter().updateConversationArchived(ticket.workspaceId, ticket.conversationId, false,
                ModelState.SYNCED);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The body holds just the conversation id under the key id.
        return BodyBuilder.with("id", ticket.conversationId);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // ignore response
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

}
