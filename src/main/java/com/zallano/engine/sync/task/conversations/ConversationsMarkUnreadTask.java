/*
 * Sends a mark_unread request for one conversation at the index held in the ticket's object_index
 * extra. applyLocally reads the workspace's second data version, zero when none is stored, and
 * passes its normalized form to the database adapter along with the conversation id.
 * handleResponse writes the normalized version back for the workspace. Unlike the mark_read task,
 * this one keeps the index in a local variable and does not share it with applyLocally.
 */
package com.zallano.engine.sync.task.conversations;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.util.VersionUtils;

public class ConversationsMarkUnreadTask extends DependentTask {

    public ConversationsMarkUnreadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/mark_unread", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        // Query unread version
        long version = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryDataVersionTwo(this.ticket.workspaceId));

        getTaskContext().getDbAdapter().markConversationRead(ticket.workspaceId, ticket.conversationId,
                VersionUtils.normalizeVersion(version), ModelState.SYNCED);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // Upsert next data version
        final long version = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryDataVersionTwo(this.ticket.workspaceId));
        // The stored version is read again here rather than reusing applyLocally's value, so it
        // reflects any writes made in between.
        getTaskContext().getDbAdapter().upsertDataVersionTwo(this.ticket.workspaceId, VersionUtils.normalizeVersion(version));
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extra must be a non-null Long; anything else fails on the cast or on unboxing.
        final long objectIndex = (Long) ticket.getExtra("object_index");
        final BodyBuilder body = BodyBuilder.create();
        body.addParam("conversation_id", ticket.conversationId);
        body.addParam("obj_index", objectIndex);
        return body;
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

}
