/*
 * Sends a mark-read request for the ticket's post, up to an object index taken from the ticket
 * extras. createBodyBuilder stores that index in objectIndex, and applyLocally passes it to the db
 * adapter with a normalized workspace data version. applyLocally therefore sees the real index
 * only after createBodyBuilder has run. On response, the workspace data version is read,
 * normalized and written back; the response body is not used.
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
 * Marks post as read up to the given object index.
 */
public class PostsMarkReadTask extends DependentTask {
    /**
     * Holds 0, the long default, until createBodyBuilder reads the "object_index" extra.
     */
    public long objectIndex;

    public PostsMarkReadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/mark_read", false);
    }

    @Override
    public void applyLocally() {
        long currentVersion = DbMapper.readLongOrZero(
                getTaskContext().getDbAdapter().queryDataVersionOne(ticket.workspaceId));
        long responseVersion = VersionUtils.normalizeVersion(currentVersion);

        getTaskContext().getDbAdapter().markPostAsUnread(
                ticket.workspaceId,
                ticket.channelId,
                ticket.postId,
                objectIndex,
                responseVersion,
                ModelState.SYNCED
        );
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse response) {
        // Same calculation as in applyLocally, repeated so the stored version is rewritten once
        // the response arrives.
        long currentVersion = DbMapper.readLongOrZero(
                getTaskContext().getDbAdapter().queryDataVersionOne(ticket.workspaceId));
        long responseVersion = VersionUtils.normalizeVersion(currentVersion);

        getTaskContext().getDbAdapter().upsertDataVersionOne(ticket.workspaceId, responseVersion);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        objectIndex = (long) ticket.getExtra("object_index");

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("thread_id", ticket.postId);
        builder.addParam("obj_index", objectIndex);

        return builder;
    }
}
