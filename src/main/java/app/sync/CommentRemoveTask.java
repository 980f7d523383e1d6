/*
 * Removes a thread comment from the local database and queues its removal on the server. Within
 * one locked transaction, run blanks and flags the comment in both comment tables. It deletes the
 * user, group, mention, attachment and reaction rows tied to the comment, and reports the removal
 * to the repository with a SYNCED status. After the lock is released it broadcasts a post change
 * and schedules a "sync.comments_remove" ticket carrying all four ids.
 */
package app.sync;

import android.content.ContentValues;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import app.util5.AppUtils;
import app.model.SendStatus;

/**
 * Deletes a comment on a thread.
 */
public final class CommentRemoveTask implements Runnable {
    public final SyncService manager;
    public final long workspaceId;
    public final long channelId;
    public final long threadId;
    public final long commentId;
    public final int priority;

    public CommentRemoveTask(String tag, SyncService manager, long workspaceId, long channelId, long threadId, long commentId, int priority) {
        this.manager = manager;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.threadId = threadId;
        this.commentId = commentId;
        this.priority = priority;
    }

    @Override public final void run() {
        ChatRepository repository = manager.database;
        SendStatus status = SendStatus.SYNCED;
        DatabaseHelper helper = repository.helper;
        try {
            // The lock is taken before the transaction begins and released after it ends, in the
            // finally block, so an exception from any write still releases both.
            helper.database.lock();
            helper.database.beginTransaction();
            DatabaseHelper.Writer writer = helper.writer;
            // The comment row is kept with empty content and flagged as removed
            ContentValues values = new ContentValues();
            values.put("content", "");
            AppUtils.putBoolean(values, "removed", Boolean.TRUE);
            // Both comments and snippet_comments receive the same values, matched by _id, so the
            // two copies of the comment stay in step.
            DatabaseHelper.Writer.update(writer, "comments", values, "_id=" + commentId, null, 0, 24);
            DatabaseHelper.Writer.update(writer, "snippet_comments", values, "_id=" + commentId, null, 0, 24);
            String commentWhere = "comment_id=" + commentId;
            // Linked rows are matched by comment_id rather than _id; deleting them leaves no
            // mentions, attachments or reactions pointing at the blanked comment.
            DatabaseHelper.Writer.delete(writer, "comments_users", commentWhere, null, 4);
            DatabaseHelper.Writer.delete(writer, "comments_groups", commentWhere, null, 4);
            DatabaseHelper.Writer.delete(writer, "comments_mentions", commentWhere, null, 4);
            DatabaseHelper.Writer.delete(writer, "attachments", commentWhere, null, 4);
            DatabaseHelper.Writer.delete(writer, "reactions", commentWhere, null, 4);
            // This runs inside the same transaction as the writes above and passes SYNCED as the
            // status.
            repository.onCommentRemoved(workspaceId, channelId, threadId, commentId, status);
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }
        // This is sent only after the lock is released; threadId is passed in the post-id
        // position.
        EventBroadcaster.sendPostChanged(manager.analytics, workspaceId, channelId, threadId, commentId, null, null, false, false, 240);
        // priority is the ticket's priority. The four ids, each passed through
        // validateId, identify the removed comment.
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.comments_remove", priority);
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(channelId);
        builder.channelId = channelId;
        builder.validateId(threadId);
        builder.postId = threadId;
        builder.validateId(commentId);
        builder.commentId = commentId;
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
