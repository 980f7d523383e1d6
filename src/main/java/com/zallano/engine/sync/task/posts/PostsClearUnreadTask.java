/*
 * Sends a clear-unread request for the ticket's workspace. applyLocally asks the sync manager to
 * load post unreads for that workspace. On response, the workspace's stored data version is read
 * with readLongOrZero, passed through VersionUtils.normalizeVersion and written back; nothing from
 * the response body is used.
 */
package com.zallano.engine.sync.task.posts;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.util.VersionUtils;

/**
 * Mark all posts as read.
 */
public class PostsClearUnreadTask extends DependentTask {
    public PostsClearUnreadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/clear_unread", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadPostUnreads(ticket.workspaceId, null, 2);
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse response) {
        long currentVersion = DbMapper.readLongOrZero(
                getTaskContext().getDbAdapter().queryDataVersionOne(ticket.workspaceId));
        long responseVersion = VersionUtils.normalizeVersion(currentVersion);

        getTaskContext().getDbAdapter().upsertDataVersionOne(
                ticket.workspaceId, responseVersion);
    }

    /**
     * Adds nothing, so the intent carries no workspace id from this task.
     */
    @Override
    public void putTaskExtras(Intent intent) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Only workspace_id is sent; no channel or post narrows the request.
        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("workspace_id", ticket.workspaceId);
        return builder;
    }
}
