/*
 * Sends an unfollow request for a post and stores the post the server sends back as SYNCED.
 * applyLocally reads the post's stored version, 0 when no row exists, normalizes it and passes it
 * to addPostParticipant with the signed-in user's id. createBodyBuilder sends only the post id,
 * and putTaskExtras puts the workspace, channel and post ids into the intent.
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

public class PostsUnfollowTask extends DependentTask {

    public PostsUnfollowTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/unfollow", false);
    }

    @Override
    public void applyLocally() {
        long oldVersion = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryPostVersionsByIds(ticket.postId));
        long currentUserId = getTaskContext().getSessionStorage().getUserId();
        getTaskContext().getDbAdapter().addPostParticipant(ticket.workspaceId, ticket.channelId, ticket.postId, currentUserId, VersionUtils.normalizeVersion(oldVersion), ModelState.SYNCED);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        Post post = getTaskContext().getObjectMapper().readValue(apiResponse.body, Post.class);

        // isNewPost is read before upsertPost writes the row, otherwise the check would always
        // find the post and report it as existing.
        boolean isNewPost = !DbMapper.hasRows(getTaskContext().getDbAdapter().queryPostById(post.modelId));
        getTaskContext().getDbAdapter().upsertPost(post, isNewPost, ModelState.SYNCED);
    }

    @Override
    public void applyModelState(ModelState state) {
        // Do nothing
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
