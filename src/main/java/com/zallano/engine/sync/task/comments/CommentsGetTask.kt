/*
 * Downloads a page of comments for one thread and stores them as synced. createBodyBuilder turns
 * the ticket's action and extras into the request window, and as a side effect sets unreadComments
 * and breaksSequence, which handleResponse and putTaskExtras read afterwards. handleResponse keeps
 * every returned id in processedIds and upserts the comments under a lock and transaction. On a
 * 206 response it also records a first free object index for the thread.
 */
package com.zallano.engine.sync.task.comments

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Comment
import com.zallano.model.ModelState

open class CommentsGetTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/comments/get") {

    /**
     * Stays true except when the action is "sync.comments_get_old".
     */
    var unreadComments = true
    var processedIds: LongArray? = null
    /**
     * Passed to upsertComment for every comment in the response.
     */
    var breaksSequence: Boolean = false

    override fun createBodyBuilder(): BodyBuilder {
        var limit = ticket.getExtra("limit") as Long

        // A limit below 1 falls back to 20, e.g. 0 becomes 20.
        if (limit < 1) {
            limit = 20L
        }

        // -2 marks a bound as unset, and an unset bound is left out of the request. For example,
        // "sync.comments_get_new" with object_index 57 sends from_obj_index=57 and no
        // to_obj_index, while any other action sends only limit and thread_id.
        var fromObjIndex = -2L
        var toObjIndex = -2L

        when (ticket.action) {

            "sync.comments_get_new" -> {
                fromObjIndex = ticket.getExtra("object_index") as Long
            }

            "sync.comments_get_old" -> {
                toObjIndex = ticket.getExtra("object_index") as Long
                breaksSequence = ticket.getExtra("breaking_sequence") as Boolean
                unreadComments = false
            }
        }

        return BodyBuilder.create().apply {
            addParamIf("from_obj_index", fromObjIndex, fromObjIndex != -2L)
            addParamIf("to_obj_index", toObjIndex, toObjIndex != -2L)
            addParam("limit", limit)
            addParam("thread_id", ticket.postId)
        }
    }

    override fun handleResponse(response: ApiResponse) = taskContext.run {
        val comments: Array<Comment> = objectMapper.readValue(response.body, Array<Comment>::class.java)
        // Ids are stored in response order, one slot per returned comment.
        val processedIds = LongArray(comments.size)
        this@CommentsGetTask.processedIds = processedIds

        comments.forEachIndexed { i, comment ->
            processedIds[i] = comment.modelId
        }

        dbAdapter.db.apply {
            try {
                connection.lock()
                connection.beginTransactionNonExclusive()
                for (comment in comments) {
                    dbAdapter.upsertComment(comment, breaksSequence, ModelState.SYNCED)
                }
            } finally {
                connection.endTransaction()
                connection.unlock()
            }
        }

        // 206: only part of the thread was returned
        if (response.code == 206) {

            var objIndex: Long

            // With no comments returned, the smallest obj_index of this post's stored comments
            // with breaks_sequence=0 is read. A result of -2 is stored as -1.
            if (comments.isEmpty()) {
                objIndex = DbMapper.readLong(dbAdapter.db.query("comments", arrayOf("comments.obj_index"),
                        "post_id=${ticket.postId} AND breaks_sequence=0",
                        null, null, null, "comments.obj_index ASC", 1))
                if (objIndex == -2L) {
                    objIndex = -1
                }
            } else {
                // Otherwise the first comment in the response supplies the index.
                objIndex = comments[0].objIndex
            }
            dbAdapter.insertFirstFreeObjIndex(ticket.workspaceId, ticket.channelId,
                    ticket.postId, -1, objIndex)
        }
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
        intent.putExtra("extras.unread_comments", unreadComments)
        // processedIds is still null if no response has been handled.
        intent.putExtra("extras.processed_ids", processedIds)
    }
}
