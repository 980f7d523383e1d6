/*
 * Downloads a single comment by id and stores it in the local database. createBodyBuilder asks for
 * ticket.commentId. handleResponse parses the body into a CommentData wrapper, upserts the comment
 * as synced, and refreshes its snippet copy when a snippet_comments row with the same id already
 * exists. The intent extras carry the comment and post ids.
 */
package com.zallano.engine.sync.task.comments;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.engine.sync.task.comments.model.CommentData;
import com.zallano.model.Comment;
import com.zallano.model.ModelState;

import java.io.IOException;

public class CommentsGetOneTask extends DownloadTask {

    public CommentsGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/getone");
    }

    @Override
    public void handleResponse(ApiResponse response) throws IOException {
        // Parse response
        final CommentData commentData = getTaskContext().getObjectMapper().readValue(response.body, CommentData.class);
        // breakSequence is true only when no cached row has this comment's id. A newly seen
        // comment is therefore upserted with the flag set, and an already known one with it
        // cleared.
        final Comment comment = commentData.comment;
        if (comment == null) {
            // A response without a comment object leaves the database untouched.
            return;
        }

        // Check if object exists in cache
        final boolean breakSequence = DbMapper.hasRows(
                getTaskContext().getDbAdapter().queryCommentById(comment.modelId)) == false;

        // Save comment
        getTaskContext().getDbAdapter().upsertComment(commentData.comment, breakSequence, ModelState.SYNCED);

        // Check for usage in snippet
        if (DbMapper.hasRows(getTaskContext().getDbAdapter().queryByColumn("snippet_comments", "_id", comment.modelId, false))) {
            // The snippet copy is only refreshed, never created: it is written only when
            // snippet_comments already holds a row whose _id equals the comment id.
            getTaskContext().getDbAdapter().upsertSnippetComment(comment, ModelState.SYNCED);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.comment_id", ticket.commentId);
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The request body carries only the comment id.
        return BodyBuilder.with("id", ticket.commentId);
    }

}
