/*
 * Clears unread state for a whole workspace on the server. The body carries only the workspace id,
 * and applyLocally reloads the workspace's conversation unread data through the sync manager.
 * handleResponse rewrites the workspace's second data version with the normalized form of the
 * stored value. The intent gets no extras.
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

public class ConversationsClearUnreadTask extends DependentTask {

    public ConversationsClearUnreadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/conversations/clear_unread", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // Not implemented
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadConversationUnreads(ticket.workspaceId, null, 2);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        final BodyBuilder body = BodyBuilder.create();
        body.addParam("workspace_id", ticket.workspaceId);
        return body;
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // Upsert next data version
        final long version = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryDataVersionTwo(this.ticket.workspaceId));
        // A missing version row reads as zero through readLongOrZero, and normalizeVersion then
        // decides the value written back for the workspace.
        getTaskContext().getDbAdapter().upsertDataVersionTwo(this.ticket.workspaceId, VersionUtils.normalizeVersion(version));
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

}
