/*
 * Pushes a locally edited comment to the comments update endpoint and stores the server's version.
 * createBodyBuilder reads the comment for ticket.commentId, copies its breaksSequence flag into
 * notifyOnUpdate, and builds the body from its content, attachments and mentions. handleResponse
 * later upserts the returned comment as synced with that same flag, so createBodyBuilder must run
 * first or the flag stays false. applyLocally reloads the comment through the sync manager.
 */
package com.zallano.engine.sync.task.comments;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.engine.sync.task.SyncTaskUtils;
import com.zallano.model.AttachmentInfo;
import com.zallano.model.Comment;
import com.zallano.model.ModelState;

import java.io.IOException;
import java.util.Arrays;

public class CommentsUpdateTask extends DependentTask {

    /**
     * Carries the stored comment's breaksSequence value from body creation to response handling;
     * it defaults to false.
     */
    public boolean notifyOnUpdate;

    public CommentsUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/update", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.comment_id", ticket.commentId);
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadComment(ticket.workspaceId, ticket.channelId, ticket.postId, ticket.commentId,
                2);
    }

    @Override
    public void handleResponse(ApiResponse response) throws IOException {
        final Comment comment = getTaskContext().getObjectMapper().readValue(response.body, Comment.class);
        getTaskContext().getDbAdapter().upsertComment(comment, notifyOnUpdate, ModelState.SYNCED);
    }

    @Override
    public void applyModelState(ModelState state) {
        // not implemented
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Query comment
        final Comment comment = DbMapper.readComment(getTaskContext().getDbAdapter().queryCommentsByIds(ticket.commentId));

        // Check params
        if (comment == null) {
            // With no stored comment there is nothing to send, and notifyOnUpdate keeps its
            // previous value.
            return null;
        }

        // The flag is also passed to the attachment helper, so it has to be captured before the
        // attachments are serialized.
        this.notifyOnUpdate = comment.breaksSequence;

        // Get attachments
        final String jsonAttachments = SyncTaskUtils.getAttachmentsAsJsonArray(getTaskContext(),
                AttachmentInfo.CREATOR.fromComment(comment), notifyOnUpdate);

        final BodyBuilder body = BodyBuilder.create();
        body.addParam("id", ticket.commentId);
        // The content goes through addEncoded, unlike the other fields, which use addParam.
        body.addEncoded("content", comment.content);
        body.addParam("attachments", jsonAttachments);
        // Mentions are sent as a bracketed list such as "[3, 8]".
        body.addParam("direct_mentions", Arrays.toString(comment.mentions));
        return body;
    }

}
