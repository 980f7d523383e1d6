/*
 * Sends a list of user ids for a conversation to the add_users endpoint. createBodyBuilder reads
 * the long[] stored under the ticket's user_ids extra into userIds and serializes it. applyLocally
 * then passes the same array to the database adapter, so it relies on createBodyBuilder having run
 * first; otherwise userIds is still null.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

import java.util.Arrays;

public class ConversationsAddUsersTask extends DependentTask {

    /**
     * Shared state: createBodyBuilder fills this array and applyLocally reads it.
     */
    public long[] userIds;

    public ConversationsAddUsersTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/add_users", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getDbAdapter().removeConversationUsers(ticket.workspaceId, ticket.conversationId, userIds,
                ModelState.SYNCED);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // ignore response
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The cast expects the extra to be a long[] and throws ClassCastException for any other
        // type; a null extra leaves userIds null, which is sent as the text "null".
        this.userIds = (long[]) ticket.getExtra("user_ids");
        final BodyBuilder body = BodyBuilder.create();
        body.addParam("id", ticket.conversationId);
        body.addParam("user_ids", Arrays.toString(userIds));
        return body;
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

}
