/*
 * Handles the reply to a single-post fetch. It parses the post, writes the post's channel id back
 * into the ticket, sets the breaking-sequence and new-post flags and upserts the post as SYNCED.
 * ticket must be set before handleResponse runs, and callers read the flags afterwards.
 */
package com.zallano.engine.sync.task.posts.util;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.SyncTaskContext;
import com.zallano.model.ModelState;
import com.zallano.model.Post;

public class PostsGetOneCheckBreakingSequenceDelegate {

    public SyncTicket ticket;

    public boolean isBreakingSequence;
    public boolean isNewPost;
    public long sequenceId;

    public void handleResponse(SyncTaskContext taskContext, ApiResponse apiResponse) {
        Post post = taskContext.getObjectMapper().readValue(apiResponse.body, Post.class);
        ticket.channelId = post.channelId;
        // True only for a post that is in the inbox and not archived.
        isBreakingSequence = post.inInbox && !post.archived;

        isNewPost = !DbMapper.hasRows(taskContext.getDbAdapter().queryPostById(post.modelId));
        taskContext.getDbAdapter().upsertPost(post, isNewPost, ModelState.SYNCED);
    }
}
