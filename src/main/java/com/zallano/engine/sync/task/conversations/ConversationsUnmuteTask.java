/*
 * Unmutes a conversation by id. Instead of editing the mute time itself, applyLocally has the sync
 * manager reload the conversation, so the stored mute state comes from the server's copy. The
 * response body is ignored.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class ConversationsUnmuteTask extends DependentTask {

    public ConversationsUnmuteTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/unmute", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        // Sync conversation unmute state
        getTaskContext().getSyncManager().loadConversation(ticket.workspaceId, ticket.conversationId, null,
                2);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The body carries only the conversation id.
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
