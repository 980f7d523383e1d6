/*
 * Sends a follow request for the ticket's post to threads/follow with only its id. applyLocally
 * reads the post's stored version with readLongOrZero and passes it through
 * VersionUtils.normalizeVersion. It then hands that version to removePostParticipant on the db
 * adapter, along with the workspace, channel and post ids and the current session user id, marked
 * SYNCED. The returned post is stored as SYNCED, as new or updated depending on whether its
 * modelId already has a row.
 */
package com.zallano.engine.sync.task.posts;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.model.Post;
import com.zallano.util.VersionUtils;

/**
 * Follow post.
 */
public class PostsFollowTask extends DependentTask {
    public PostsFollowTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/follow", false);
    }

    @Override
    public void applyLocally() {
        // Uses the post's own version, unlike the read-state tasks, which use the workspace data
        // version.
        long currentVersion = DbMapper.readLongOrZero(
                getTaskContext().getDbAdapter().queryPostVersionsByIds(ticket.postId));
        long responseVersion = VersionUtils.normalizeVersion(currentVersion);

        getTaskContext().getDbAdapter().removePostParticipant(
                ticket.workspaceId,
                ticket.channelId,
                ticket.postId,
                getTaskContext().getSessionStorage().getUserId(),
                responseVersion,
                ModelState.SYNCED
        );
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse response) {
        Post post = getTaskContext().getObjectMapper().readValue(response.body, Post.class);
        // Checked before the upsert, so isNew reflects the state before this response.
        boolean isNew = !DbMapper.hasRows(getTaskContext().getDbAdapter().queryPostById(post.modelId));
        getTaskContext().getDbAdapter().upsertPost(post, isNew, ModelState.SYNCED);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.postId);
    }
}
