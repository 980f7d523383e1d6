/*
 * Pushes the locally stored version of a post to the server. createBodyBuilder reads the current
 * post from the database and sends its channel, title, content, mentions and attachments.
 * handleResponse upserts the server's copy as SYNCED. applyLocally does not write the post; it
 * asks the sync manager to reload it with the breaking-sequence check.
 */
package com.zallano.engine.sync.task.posts;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.engine.sync.task.SyncTaskUtils;
import com.zallano.model.AttachmentInfo;
import com.zallano.model.ModelState;
import com.zallano.model.Post;
import com.zallano.model.base.BasePost;

import java.util.Arrays;

public class PostsUpdateTask extends DependentTask {

    private static final String PARAM_ATTACHMENTS = "attachments";

    public PostsUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/update", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadPostCheckBreakingSequence(ticket.workspaceId, ticket.channelId, ticket.postId, 2);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        // The server's reply is the full post, so the local row is replaced with what the server
        // accepted rather than with the edited values.
        Post post = getTaskContext().getObjectMapper().readValue(apiResponse.body, Post.class);

        boolean isNewPost = !DbMapper.hasRows(getTaskContext().getDbAdapter().queryPostById(post.modelId));
        getTaskContext().getDbAdapter().upsertPost(post, isNewPost, ModelState.SYNCED);
    }

    @Override
    public void applyModelState(ModelState state) {
        // Do nothing
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        BasePost post = DbMapper.readPost(getTaskContext().getDbAdapter().queryPostsByIds(ticket.postId));

        // If the post cannot be read from the database, null is returned in place of a body, so
        // nothing is built from a missing post.
        if (post == null) {
            return null;
        }

        // Attachments come from the post read just above and are serialized to a JSON array string
        // before being added as one parameter.
        String attachments = SyncTaskUtils.getAttachmentsAsJsonArray(getTaskContext(), AttachmentInfo.CREATOR.fromPost(post), false);

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("id", ticket.postId);
        builder.addParam("channel_id", post.channelId);
        builder.addEncoded("title", post.title);
        builder.addEncoded("content", post.content);
        // Mentions are sent in Arrays.toString form, so ids {3, 7} become "[3, 7]" and a null
        // array becomes the string "null".
        builder.addParam("direct_mentions", Arrays.toString(post.mentions));
        builder.addParam(PARAM_ATTACHMENTS, attachments);
        return builder;
    }
}
