/*
 * Sends a mark-all-read request for the ticket's workspace and channel to threads/mark_all_read.
 * Nothing is changed locally and no extras are added. On response, the workspace's stored data
 * version is read with readLongOrZero, passed through VersionUtils.normalizeVersion and written
 * back, without using the response body.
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
public class PostsMarkAllReadTask extends DependentTask {
    public PostsMarkAllReadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/mark_all_read", false);
    }

    @Override
    public void applyLocally() {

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
                ticket.workspaceId,
                responseVersion
        );
    }

    @Override
    public void putTaskExtras(Intent intent) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("workspace_id", ticket.workspaceId);
        // Unlike the clear-unread task, the body also carries channel_id from the ticket.
        builder.addParam("channel_id", ticket.channelId);
        return builder;
    }
}
