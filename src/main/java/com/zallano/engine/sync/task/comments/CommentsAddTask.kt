/*
 * Uploads a comment that exists only locally under a temporary id, then moves it and its related
 * rows onto the id the server assigns. createBodyBuilder records the ticket's comment id as tempId
 * and builds the request from the stored comment. handleResponse stores the server's id and object
 * index in commentId and objectIndex, re-keys local rows and upserts the server copy as synced.
 * applyModelState and putTaskExtras read these same fields, so what they report depends on whether
 * a response has been handled. applyLocally drops the temporary comment and asks the sync manager
 * to reload the post.
 */
package com.zallano.engine.sync.task.comments

import com.zallano.model.SystemMessage
import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.model.AttachmentInfo
import com.zallano.model.Comment
import com.zallano.model.ModelState
import java.util.Arrays

class CommentsAddTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/comments/add", true) {

    /**
     * The -1 and -2 defaults stay in place until createBodyBuilder and handleResponse overwrite
     * them, and putTaskExtras reports them as they are.
     */
    var tempId: Long = -1
    var commentId: Long = -1
    var objectIndex: Long = -2

    /**
     * Set by createBodyBuilder and later sent as the "extras.action" extra.
     */
    var threadAction: String? = null

    override fun createBodyBuilder(): BodyBuilder? {
        // tempId is only assigned here, so every later step relies on this method having run
        // first.
        tempId = ticket.commentId
        // If no stored comment matches the ticket's id, null is returned and no request body is
        // built.
        val comment = DbMapper.readComment(
            taskContext.dbAdapter.queryCommentsByIds(tempId)) ?: return null

        // A system message of type "THREAD_CLOSED" maps to "close" and "THREAD_REOPENED" maps to
        // "reopen"; any other type, or a systemMessage that is not a SystemMessage, leaves the
        // action null.
        threadAction = when {
            (comment.systemMessage as? SystemMessage)?.type == "THREAD_CLOSED" -> "close"
            (comment.systemMessage as? SystemMessage)?.type == "THREAD_REOPENED" -> "reopen"
            else -> null
        }

        val attachments = SyncTaskUtils.getAttachmentsAsJsonArray(
            taskContext, AttachmentInfo.CREATOR.fromComment(comment), false)

        return BodyBuilder.newBuilder().apply {
            addParam("temp_id", tempId)
            addParam("thread_id", ticket.postId)
            addEncoded("content", comment.content)
            addParam("attachments", attachments)
            // Arrays.toString renders the ids in bracket form, e.g. {4, 7} becomes "[4, 7]", and a
            // null array becomes "null".
            addParam("recipients", Arrays.toString(comment.recipients))
            addParam("groups", Arrays.toString(comment.groups))
            addParam("direct_mentions", Arrays.toString(comment.mentions))
            // The local copy lets the value passed and the null test read one snapshot of the
            // mutable property.
            val threadAction = threadAction
            // The thread_action parameter is sent only for close or reopen actions.
            addParamIf("thread_action", threadAction, threadAction != null)
        }
    }

    override fun applyModelState(state: ModelState) {
        taskContext.dbAdapter.upsertCommentModelState(
            ticket.workspaceId,
            ticket.channelId,
            ticket.postId,
            if (commentId == -1L) tempId else commentId,
            state)
    }

    override fun applyLocally() {
        with(taskContext) {
            // The temporary comment is deleted and the post is reloaded from the sync manager in
            // its place.
            dbAdapter.deleteCommentsByIds(tempId)
            syncManager.loadPost(
                ticket.workspaceId, ticket.channelId,
                ticket.postId, null,
                2)
        }
    }

    override fun handleResponse(response: ApiResponse) = with(taskContext) {
        val comment: Comment = objectMapper.readValue(response.body, Comment::class.java)
        commentId = comment.modelId
        objectIndex = comment.objIndex

        // The re-keying runs under the connection lock and a transaction, so the updates to all
        // seven tables happen together.
        dbAdapter.db.apply {
            try {
                connection.lock()
                connection.beginTransactionNonExclusive()

                writable.apply {
                    // Move the comment and everything that references it from the temporary id to the real one
                    val idValues = ContentValues()
                    idValues.put("_id", commentId)
                    // Rows keyed by _id in comments and snippet_comments move to the server id;
                    // the five tables below reference the comment through comment_id instead.
                    update("comments", idValues, "_id=$tempId")
                    update("snippet_comments", idValues, "_id=$tempId")

                    val sEq = "comment_id=$tempId"
                    val values = ContentValues()
                    values.put("comment_id", commentId)

                    update("comments_users", values, sEq)
                    update("comments_groups", values, sEq)
                    update("comments_mentions", values, sEq)
                    update("attachments", values, sEq)
                    update("model_states", values, sEq)
                }
            } finally {
                connection.endTransaction()
                connection.unlock()
            }
        }

        // Because the re-keying runs first, the rows already carry the server id when the server's
        // copy is upserted, not as breaking a sequence.
        dbAdapter.upsertComment(comment, false, ModelState.SYNCED)

        val objIndex = DbMapper.readLong(dbAdapter.queryFirstFreeObjIndexes(
            ticket.workspaceId, ticket.channelId, ticket.postId, -1))

        // A first free object index is inserted only when the read yields -1, using the object
        // index the server returned.
        if (objIndex == -1L) {
            dbAdapter.insertFirstFreeObjIndex(
                ticket.workspaceId, ticket.channelId, ticket.postId, -1, objectIndex)
        }
        syncManager.notifyProcessors(4, tempId, commentId)
        // with returns its last expression, so the block ends in Unit to match the override.
        Unit
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.temp_id", tempId)
        intent.putExtra("extras.id", commentId)
        intent.putExtra("extras.post_id", ticket.postId)
        // Before a successful response these extras hold -1 and -2.
        intent.putExtra("extras.object_index", objectIndex)
        intent.putExtra("extras.action", threadAction)
    }
}
