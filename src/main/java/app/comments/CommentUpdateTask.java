/*
 * Pushes an edited stored comment to the server and writes the returned copy back as synced.
 * createBuilder reads the comment and saves its breaksSequence flag in keepAttachments. onResponse
 * reuses that field later, so the builder must have run before the response is handled.
 */
package app.comments;

import app.database.CursorReader;
import app.model.AttachmentInfo;
import app.model.Comment;
import app.model.SendStatus;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.utils.AppUtils;

import android.content.Intent;

import de.ApiResponse;

import java.util.Arrays;

public class CommentUpdateTask extends SimpleRequest {

    /**
     * Copied from the comment's breaksSequence in createBuilder and passed both to attachment
     * serialization and to upsertComment. It is false if createBuilder never ran.
     */
    public boolean keepAttachments;

    public CommentUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/update", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        Comment comment = CursorReader.readFirstAccount(getDependencies().getDatabase().queryCommentsByIds(ticket.commentId));
        // A comment missing from the database yields a null builder, so no update is built.
        if (comment == null) {
            return null;
        }

        keepAttachments = comment.breaksSequence;
        String attachmentJson = AppUtils.attachmentsToJson(getDependencies(), AttachmentInfo.CREATOR.fromComment(comment), keepAttachments);
        UrlBuilder builder = UrlBuilder.empty();
        builder.append2("id", ticket.commentId);
        builder.appendEncoded("content", comment.content);
        builder.append2("attachments", attachmentJson);
        // Only content, attachments and direct mentions are sent; recipients and groups are not
        // part of an update.
        builder.append2("direct_mentions", Arrays.toString(comment.mentions));
        return builder;
    }

    @Override
    public void prepare() {
        DependencyProvider deps = getDependencies();
        // Schedules a reload of this comment with flag 2.
        deps.getRequestFactory().loadComment(ticket.workspaceId, ticket.channelId, ticket.postId, ticket.commentId, 2);
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider deps = getDependencies();

        Comment comment = deps.getMapper().readValue(response.body, Comment.class);
        // The server copy replaces the local one and is marked SYNCED.
        deps.getDatabase().upsertComment(comment, keepAttachments, SendStatus.SYNCED);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.comment_id", ticket.commentId);
        intent.putExtra("extras.post_id", ticket.postId);
    }

    @Override
    public void applyModelState(SendStatus state) {
    }
}
