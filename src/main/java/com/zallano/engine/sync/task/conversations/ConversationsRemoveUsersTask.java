/*
 * Sends a list of user ids to remove from a conversation. createBodyBuilder fills userIds from the
 * ticket's user_ids extra and applyLocally reads it, so body creation must come first.
 * applyLocally takes one of two paths: if the current user is in the list the whole conversation
 * is reloaded, otherwise the ids are applied to the stored member list directly. After the
 * response, the workspace's users are reloaded for the current user.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.util.PrimitiveUtils;

import java.util.Arrays;

public class ConversationsRemoveUsersTask extends DependentTask {

    /**
     * Set in createBodyBuilder and read in applyLocally; it is null before that.
     */
    public long[] userIds;

    public ConversationsRemoveUsersTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/remove_users", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        // PrimitiveUtils.contains checks the array for the current user's id; a single match, such
        // as current id 7 in {3, 7}, takes the reload path.
        if (PrimitiveUtils.contains(userIds, getTaskContext().getCurrentUser().getUserId())) {
            // Reload conversation if the current user is among the removed users
            getTaskContext().getSyncManager().loadConversation(ticket.workspaceId, ticket.conversationId, null,
                    2);
        } else {
            getTaskContext().getDbAdapter().addConversationUsers(ticket.workspaceId, ticket.conversationId, userIds,
                    ModelState.SYNCED);
        }
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // Sync users
        getTaskContext().getSyncManager().loadUsersForGuest(ticket.workspaceId, getTaskContext().getCurrentUser().getUserId(), null,
                2);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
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
