/*
 * Deletes a local comment and repairs its post's snippet and last-updated time. A missing comment
 * returns at once, and a waiting comment with a THREAD_CLOSED system message is kept as an empty
 * waiting draft instead of being deleted. Otherwise the comment and its queued add task are
 * removed. If the removed comment was the post's snippet, the next snippet is the comment with the
 * lowest negative obj_index, else the one with the highest non-negative obj_index. With no
 * comments left, the post's lastUpdated falls back to its created time.
 */
package com.zallano.engine.sync

import com.zallano.model.SystemMessage
import com.zallano.db.DbMapper
import com.zallano.db.query
import com.zallano.model.ModelState

class DiscardCommentRunnable(
    private val manager: SyncManager,
    private val commentId: Long,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long
) : Runnable {
    override fun run() {
        val comment = DbMapper.readComment(manager.db.queryCommentsByIds(commentId))
        if (comment == null) {
            return
        }

        val state = DbMapper.readModelState(manager.db.queryCommentModelStates(
            workspaceId,
            channelId,
            postId,
            commentId
        ))

        // A waiting comment on a closed thread is kept as an empty waiting comment
        if (state == ModelState.WAITING && (comment.systemMessage as? SystemMessage)?.type == "THREAD_CLOSED") {
            // Set comment content to empty value
            comment.content = ""

            manager.db.upsertCommentDraft(comment, ModelState.WAITING)
            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId, commentId)
            // This path skips loadQuery, unlike the deletion path below.
            return
        }

        // Read before the delete, so the check below can still tell whether the removed comment
        // was the snippet.
        val snippet = DbMapper.readComment(manager.db.querySnippetComments(postId))
        manager.db.deleteCommentsByIds(commentId)
        manager.db.deleteSyncTask("sync.comments_add", workspaceId, channelId, postId, commentId, -1, -1)

        // If this was the last comment in this thread, load the next snippet
        if (snippet != null && snippet.modelId == commentId) {
            // 1. Try loading comments with a negative index
            var nextSnippet = DbMapper.readComment(
                manager.db.db.query(
                    manager.db.commentsJoin,
                    manager.db.commentColumns,
                    "comments.post_id=$postId AND comments.obj_index<0",
                    groupBy = "comments._id",
                    orderBy = "comments.obj_index ASC",
                    limit = 1
                )
            )

            // 2. Try loading latest post comment
            if (nextSnippet == null) {
                // Example: obj_index values -3, -1, 0 and 4 give -3 in step 1; with only 0 and 4
                // present, step 2 gives 4.
                nextSnippet = DbMapper.readComment(
                    manager.db.db.query(
                        manager.db.commentsJoin,
                        manager.db.commentColumns,
                        "comments.post_id=$postId AND comments.obj_index>=0",
                        groupBy = "comments._id",
                        orderBy = "comments.obj_index DESC",
                        limit = 1
                    )
                )
            }

            // 3. If no comments exist, update post lastUpdated with its created date
            if (nextSnippet != null) {
                val snippetState = DbMapper.readModelState(manager.db.queryCommentModelStates(
                    workspaceId,
                    channelId,
                    postId,
                    nextSnippet.modelId
                ))
                // requireNotNull throws IllegalArgumentException if the next snippet comment has
                // no model state row.
                manager.db.upsertSnippetComment(nextSnippet, requireNotNull(snippetState))
                manager.db.updatePostLastUpdated(postId, nextSnippet.created.time)
            } else {
                val post = DbMapper.readPost(manager.db.queryPostsByIds(postId))
                if (post != null) {
                    manager.db.updatePostLastUpdated(postId, post.created.time)
                }
            }
        }

        manager.loadQuery()
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId, commentId)
    }
}
