/*
 * Sends a stored comment that is not yet synced to the server, then swaps its temporary id for the
 * id the server returns. createBuilder loads the stub by the ticket's comment id, keeps that id as
 * tempId and builds the request. prepare and applyModelState rely on tempId, so createBuilder has
 * to run before them. onResponse re-keys the stored rows, and the rows that point at them, inside
 * one locked transaction. It then stores the server copy and notifies listeners with both ids,
 * which fillIntent also reports.
 */
package app.comments;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.AttachmentInfo;
import app.model.Comment;
import app.model.SendStatus;
import app.model.SystemMessage;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.utils.AppUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import de.ApiResponse;

import java.util.Arrays;
import java.util.Objects;

public final class CommentAddTask extends SimpleRequest {

    /**
     * Server id of the created comment. It stays -1 until onResponse runs, and applyModelState
     * falls back to tempId while it is -1.
     */
    public long commentId = -1L;
    public long tempId = -1L;
    /**
     * Object index returned by the server; it is -2 until a response is parsed.
     */
    public long objectIndex = -2L;
    /**
     * Holds "close", "reopen" or null, derived in createBuilder from the stub's system message and
     * echoed back in fillIntent.
     */
    public String threadAction;

    public CommentAddTask(SyncTicket ticket) {
        super(ticket, "/v3.9/comments/add", true);
    }

    @Override
    public UrlBuilder createBuilder() {
        tempId = ticket.commentId;
        Cursor c = getDependencies().getDatabase().queryCommentsByIds(tempId);
        Comment comment = CursorReader.readFirstAccount(c);
        // With no stored stub there is nothing to send, so a null builder is returned.
        if (comment == null) {
            return null;
        }

        // Check if this is a thread action
        SystemMessage s;
        threadAction = null;
        // A missing system message yields a null type, which matches neither constant, so
        // threadAction stays null for ordinary comments.
        if (Objects.equals((s = (SystemMessage) comment.systemMessage) == null ? null : s.type, "THREAD_CLOSED")) {
            threadAction = "close";
        } else if (Objects.equals((s = (SystemMessage) comment.systemMessage) == null ? null : s.type, "THREAD_REOPENED")) {
            threadAction = "reopen";
        }

        String attachmentJson = AppUtils.attachmentsToJson(getDependencies(), AttachmentInfo.CREATOR.fromComment(comment), false);
        UrlBuilder builder = new UrlBuilder(null);
        builder.append2("temp_id", tempId);
        builder.append2("thread_id", ticket.postId);
        builder.appendEncoded("content", comment.content);
        builder.append2("attachments", attachmentJson);
        // Arrays.toString renders each id array in brackets, e.g. {3, 7} becomes "[3, 7]", and a
        // null array becomes the string "null".
        builder.append2("recipients", Arrays.toString(comment.recipients));
        builder.append2("groups", Arrays.toString(comment.groups));
        builder.append2("direct_mentions", Arrays.toString(comment.mentions));
        // thread_action is only sent when the comment closes or reopens a thread.
        builder.appendIf("thread_action", threadAction, threadAction != null);
        return builder;
    }

    @Override
    public void prepare() {
        DependencyProvider deps = getDependencies();

        // Remove the prepared stub comment
        deps.getDatabase().deleteCommentsByIds(tempId);

        // Schedule a parent refresh
        deps.getRequestFactory().loadPost(ticket.workspaceId, ticket.channelId, ticket.postId, null, 2);
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider deps = getDependencies();

        // Replace temporary comment with actual comment
        Comment comment = deps.getMapper().readValue(response.body, Comment.class);
        commentId = comment.modelId;
        objectIndex = comment.objIndex;
        ChatRepository repo = deps.getDatabase();
        DatabaseHelper helper = repo.helper;
        try {
            helper.database.acquireLock();
            helper.database.beginTransaction();
            DatabaseHelper.DatabaseWriter writer = helper.writer;

            // Re-key the comment rows from the temporary id to the server id
            ContentValues values = new ContentValues();
            values.put("_id", commentId);
            // Both comment tables are keyed by _id, so rewriting that column moves each row from
            // the temporary id to the server id; rows that no longer carry tempId are left
            // untouched.
            DatabaseHelper.DatabaseWriter.update(writer, "comments", values, "_id=" + tempId, null, 0, 24);
            DatabaseHelper.DatabaseWriter.update(writer, "snippet_comments", values, "_id=" + tempId, null, 0, 24);

            // Re-key the rows that reference the comment
            ContentValues referenceValues = new ContentValues();
            referenceValues.put("comment_id", commentId);
            String where = "comment_id=" + tempId;
            // These tables point at the comment through comment_id rather than _id, hence the
            // separate values and where clause. All five updates share the open transaction.
            DatabaseHelper.DatabaseWriter.update(writer, "comments_users", referenceValues, where, null, 0, 24);
            DatabaseHelper.DatabaseWriter.update(writer, "comments_groups", referenceValues, where, null, 0, 24);
            DatabaseHelper.DatabaseWriter.update(writer, "comments_mentions", referenceValues, where, null, 0, 24);
            DatabaseHelper.DatabaseWriter.update(writer, "attachments", referenceValues, where, null, 0, 24);
            DatabaseHelper.DatabaseWriter.update(writer, "model_states", referenceValues, where, null, 0, 24);
        } finally {
            // Ending the transaction and releasing the lock sit in finally, so an exception in any
            // update still runs both.
            helper.database.endTransaction();
            helper.database.releaseLock();
        }
        // The server copy is written after the transaction closes, when the rows already carry the
        // server id, and is marked SYNCED.
        repo.upsertComment(comment, false, SendStatus.SYNCED);

        // Synchronize the next free object index
        if (CursorReader.readLongOrMinusTwo(repo.readFirstFreeObjIndex(ticket.workspaceId, ticket.channelId, ticket.postId, -1L)) == -1L) {
            repo.insertFirstFreeObjIndex(ticket.workspaceId, ticket.channelId, ticket.postId, -1L, objectIndex);
        }

        // Notify the listener
        deps.getRequestFactory().notifyListenersOfChange(4, tempId, commentId);
    }

    @Override
    public void fillIntent(Intent intent) {
        // Before a response, these extras carry the field defaults: id -1 and object index -2.
        intent.putExtra("extras.temp_id", tempId);
        intent.putExtra("extras.id", commentId);
        intent.putExtra("extras.post_id", ticket.postId);
        intent.putExtra("extras.object_index", objectIndex);
        intent.putExtra("extras.action", threadAction);
    }

    @Override
    public void applyModelState(SendStatus state) {
        ChatRepository repo = getDependencies().getDatabase();
        // Until the server id is known, the state is stored under the temporary id; e.g. commentId
        // -1 with tempId 42 writes the state under 42.
        repo.insertCommentModelState(ticket.workspaceId, ticket.channelId, ticket.postId, commentId == -1L ? tempId : commentId, state);
    }
}
