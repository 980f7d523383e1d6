/*
 * Moves a post from one channel to another through the move_to_channel endpoint and keeps the
 * local post table in step. createBodyBuilder copies the source channel from the ticket and the
 * destination from the ticket's extras into the two public fields. applyLocally reads those
 * fields, so until the body has been built it sees zeros. handleResponse stores the post the
 * server returns, marked SYNCED.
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

public class PostsMoveToChannelTask extends DependentTask {

    /**
     * Set only by createBodyBuilder; applyLocally passes it with the destination to
     * movePostToChannel.
     */
    public long channelId;
    public long destinationChannelId;

    public PostsMoveToChannelTask(SyncTicket ticket) {
        super(ticket, "/v3.9/threads/move_to_channel", false);
    }

    @Override
    public void applyLocally() {
        // The stored version, or 0 when the post has no row, is normalized and handed to the local
        // move with the SYNCED state.
        long oldVersion = DbMapper.readLongOrZero(getTaskContext().getDbAdapter().queryPostVersionsByIds(ticket.postId));
        getTaskContext().getDbAdapter().movePostToChannel(ticket.workspaceId, ticket.postId, channelId, destinationChannelId, false, VersionUtils.normalizeVersion(oldVersion), ModelState.SYNCED);
        getTaskContext().getSyncManager().loadPostCheckBreakingSequence(ticket.workspaceId, ticket.channelId, ticket.postId, 2);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        Post post = getTaskContext().getObjectMapper().readValue(apiResponse.body, Post.class);

        // The row check has to come before upsertPost; after the write the row would always exist
        // and isNewPost would always be false.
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
        channelId = ticket.channelId;
        destinationChannelId = (long) ticket.getExtra("channel_id_destination");

        BodyBuilder builder = BodyBuilder.with("id", ticket.postId);
        builder.addParam("to_channel", destinationChannelId);
        return builder;
    }
}
