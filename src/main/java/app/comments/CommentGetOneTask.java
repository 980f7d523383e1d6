/*
 * Fetches one comment by the ticket's comment id and stores it as synced. It also refreshes the
 * comment's snippet copy when one is already stored.
 */
package app.comments;

import app.database.CursorReader;
import app.model.Comment;
import app.model.SendStatus;
import app.model2.CommentHolder;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;

import de.ApiResponse;

public class CommentGetOneTask extends BaseRequest {

    public CommentGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/getone");
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.of("id", ticket.commentId);
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider deps = getDependencies();
        CommentHolder holder = deps.getMapper().readValue(response.body, CommentHolder.class);
        Comment comment = holder.comment;
        // A response without a comment leaves the database unchanged.
        if (comment == null) {
            return;
        }

        // isNew is true when no stored row has this id, and it is passed as upsertComment's second
        // argument.
        boolean isNew = !CursorReader.hasRows(deps.getDatabase().queryCommentById(comment.modelId));
        deps.getDatabase().upsertComment(holder.comment, isNew, SendStatus.SYNCED);
        // The snippet copy is only updated, never created: it is written only when a
        // snippet_comments row with this id already exists.
        if (CursorReader.hasRows(deps.getDatabase().queryByColumn("snippet_comments", "_id", comment.modelId, false))) {
            deps.getDatabase().upsertSnippetComment(comment, SendStatus.SYNCED);
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.comment_id", ticket.commentId);
        intent.putExtra("extras.post_id", ticket.postId);
    }
}
