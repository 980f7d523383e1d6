/*
 * Sends a mark-unread request for the ticket's post to threads/mark_unread, with the post id and
 * an object index from the ticket extras. applyLocally computes a normalized workspace data
 * version and passes it to the db adapter as SYNCED, with the workspace, channel and post ids but
 * without the object index. That index lives only in a local variable of createBodyBuilder. On
 * response, the same version calculation is repeated and the result is written back as the
 * workspace data version.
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
 * Marks post as unread.
 */
public class PostsMarkUnreadTask extends DependentTask {
    public PostsMarkUnreadTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/mark_unread", false);
    }

    @Override
    public void applyLocally() {
        long currentVersion = DbMapper.readLongOrZero(
                getTaskContext().getDbAdapter().queryDataVersionOne(ticket.workspaceId));
        long responseVersion = VersionUtils.normalizeVersion(currentVersion);

        getTaskContext().getDbAdapter().markPostAsRead(
                ticket.workspaceId,
                ticket.channelId,
                ticket.postId,
                responseVersion,
                ModelState.SYNCED
        );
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
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The "object_index" extra must be set on the ticket; the key is the same one the
        // mark-read task uses.
        long objectIndex = (long) ticket.getExtra("object_index");

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("thread_id", ticket.postId);
        builder.addParam("obj_index", objectIndex);

        return builder;
    }
}
