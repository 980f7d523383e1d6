/*
 * Marks a comment removed in a single database transaction, then broadcasts the change and
 * schedules sync.comments_remove. The comment and its snippet keep their rows, with blank content
 * and the removed flag set. Its users, groups, mentions, attachments and reactions rows are
 * deleted, and the post is adjusted as SYNCED.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.model.ModelState
import com.zallano.util.DatabaseUtils

/**
 * Locally removes the comment then enqueues a server-side removal.
 */
internal class RemoveCommentTask(
        tag: String?,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val channelId: Long,
        private val postId: Long,
        private val commentId: Long,
        private val requestId: Int
) : Runnable {
    override fun run() {
        val adapter = manager.db
        val state = ModelState.SYNCED
        val database = adapter.database
        try {
            // The connection is acquired before the transaction begins and released only after it
            // ends, which the finally block does in reverse order.
            database.connection.acquire()
            database.connection.beginTransaction()
            val writable = database.writable
            // Blank the content and flag the comment as removed, then drop everything attached to it
            val values = ContentValues()
            values.put("content", "")
            DatabaseUtils.putValue(values, "removed", true)
            // Both updates reuse the same values; where no snippet_comments row has this id, that
            // update changes nothing.
            writable.update("comments", values, "_id=$commentId")
            writable.update("snippet_comments", values, "_id=$commentId")
            val where = "comment_id=$commentId"
            writable.delete("comments_users", where)
            writable.delete("comments_groups", where)
            writable.delete("comments_mentions", where)
            writable.delete("attachments", where)
            writable.delete("reactions", where)
            // Runs inside the same transaction as the row edits above.
            adapter.updatePostAfterCommentRemoval(workspaceId, channelId, postId, commentId, state)
        } finally {
            // Always runs, even when a step above throws. The exception still propagates, so the
            // broadcast and the ticket below are then skipped.
            database.connection.endTransaction()
            database.connection.release()
        }

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId, commentId)
        val builder = SyncTicket.builder("sync.comments_remove", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        builder.checkId(postId)
        builder.postId = postId
        builder.checkId(commentId)
        builder.commentId = commentId
        manager.scheduler.schedule(builder.build(), null)
    }
}
