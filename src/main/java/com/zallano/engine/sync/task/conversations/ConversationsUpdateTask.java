/*
 * Sends a conversation's locally stored title to the update endpoint. createBodyBuilder reads the
 * conversation for ticket.conversationId and returns null when none is stored. applyLocally
 * reloads the conversation through the sync manager, and the reply is ignored.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.model.base.BaseConversation;

public class ConversationsUpdateTask extends DependentTask {

    public ConversationsUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/update", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadConversation(ticket.workspaceId, ticket.conversationId, null,
                2);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // ignore response
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Query conversation
        final BaseConversation conversation = DbMapper.readConversation(
                getTaskContext().getDbAdapter().queryConversationsByIds(ticket.conversationId));

        // Check params
        if (conversation == null) {
            // A missing conversation yields no body at all, rather than a body holding only the
            // id.
            return null;
        }

        // Get conversation title
        final String title = conversation.title;

        final BodyBuilder body = BodyBuilder.create();
        body.addParam("id", ticket.conversationId);
        // The title is added only when it is non-null, so a conversation with no title sends just
        // the id.
        body.addParamIf("title", title, title != null);
        return body;
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

}
