/*
 * Sends a conversation's read position, taken from the object_index extra, to the mark_read
 * endpoint. createBodyBuilder stores that index in objectIndex. applyLocally later uses it,
 * together with the workspace's normalized second data version, to update the conversation's
 * unread data, so body creation must come first. After a response, the workspace's data version is
 * rewritten with the normalized stored value.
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

public class ConversationsMarkReadTask extends DependentTask {

    /**
     * Filled by createBodyBuilder; it stays 0 until then.
     */
    public long objectIndex;

    public ConversationsMarkReadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/mark_read", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyLocally() {
        // Query unread version
        final long version = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryDataVersionTwo(this.ticket.workspaceId));

        // Apply locally
        getTaskContext().getDbAdapter().markConversationUnread(ticket.workspaceId, ticket.conversationId, objectIndex,
                VersionUtils.normalizeVersion(version), ModelState.SYNCED);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // Upsert next data version
        final long version = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryDataVersionTwo(this.ticket.workspaceId));
        // Reads the current version, zero if absent, and writes back its normalized form, using
        // the same read as applyLocally.
        getTaskContext().getDbAdapter().upsertDataVersionTwo(this.ticket.workspaceId, VersionUtils.normalizeVersion(version));
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Unboxing the extra throws NullPointerException if it is null and ClassCastException if
        // it is stored as a type other than Long.
        this.objectIndex = (Long) ticket.getExtra("object_index");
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
