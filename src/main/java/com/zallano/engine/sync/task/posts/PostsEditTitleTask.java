/*
 * Sends a new title for the ticket's post to threads/update, taking the title from the post stored
 * locally, so the rename must be saved locally before the body is built. The returned post is
 * stored as SYNCED, inserted or updated depending on whether a row with its modelId exists.
 * applyLocally asks the sync manager to load the post through its breaking-sequence check.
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
import com.zallano.model.base.BasePost;

/**
 * Changes the title of the post.
 */
public class PostsEditTitleTask extends DependentTask {
    public PostsEditTitleTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/update", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadPostCheckBreakingSequence(
                ticket.workspaceId,
                ticket.channelId,
                ticket.postId,
                2
        );
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse response) {
        Post post = getTaskContext().getObjectMapper().readValue(response.body, Post.class);
        // Checked before the upsert, because afterwards the row would always exist.
        boolean isNew = !DbMapper.hasRows(getTaskContext().getDbAdapter().queryPostById(post.modelId));
        getTaskContext().getDbAdapter().upsertPost(post, isNew, ModelState.SYNCED);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        BasePost post = DbMapper.readPost(getTaskContext().getDbAdapter()
                .queryPostsByIds(ticket.postId));

        // A missing post yields null instead of a builder, so no request body is built.
        if (post == null) {
            return null;
        }

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("id", ticket.postId);
        builder.addEncoded("title", post.title);

        return builder;
    }
}
