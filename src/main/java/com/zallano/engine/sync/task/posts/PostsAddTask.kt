/*
 * Sends a locally created post to the server, then moves everything stored under the post's
 * temporary ID over to the ID the server returned. createBodyBuilder must run first. It copies the
 * ticket's post ID into tempId and reads the stored post to build the request. handleResponse
 * parses the returned post and re-keys every dependent table inside one locked transaction. It
 * then upserts the post as SYNCED and hands both IDs to the sync manager's processors. postId
 * stays -1 until a response is handled, and applyModelState uses that to choose which ID to mark.
 */
package com.zallano.engine.sync.task.posts

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.model.ModelState
import com.zallano.model.Post

class PostsAddTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/add", true) {

    /**
     * Holds 0 until createBodyBuilder copies the ticket's post ID into it.
     */
    var tempId = 0L
    /**
     * -1 means no server ID has been received yet, and applyModelState checks for exactly that
     * value.
     */
    var postId = -1L

    override fun applyLocally() {
        taskContext.dbAdapter.deletePostsByIds(tempId)
    }

    override fun handleResponse(response: ApiResponse) {
        // The parsed post carries the server ID in modelId, and tempId is copied onto it so
        // upsertPost later sees both IDs.
        val post = taskContext.objectMapper
            .readValue(response.body, Post::class.java).apply {
                tempId = this@PostsAddTask.tempId
            }

        postId = post.modelId

        // Move every row that references the temporary ID over to the server ID.
        val db = taskContext.dbAdapter.db
        // The lock and transaction bracket all thirteen updates so they run as one unit, and
        // finally releases both even if an update throws.
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            val writable = db.writable
            val idValues = ContentValues()
            idValues.put("_id", postId)
            // The post row itself changes its primary key. For example, with tempId 5 and server
            // ID 812, the row with _id=5 becomes _id=812.
            writable.update("posts", idValues, "_id=$tempId")
            val postIdValues = ContentValues()
            postIdValues.put("post_id", postId)
            // Every related table refers to the post through post_id, so one value set and one
            // where clause serve all twelve updates below.
            val where = "post_id=$tempId"
            writable.update("posts_recipients", postIdValues, where)
            writable.update("posts_groups", postIdValues, where)
            writable.update("posts_mentions", postIdValues, where)
            writable.update("posts_participants", postIdValues, where)
            writable.update("comments", postIdValues, where)
            writable.update("snippet_comments", postIdValues, where)
            writable.update("comments_users", postIdValues, where)
            writable.update("comments_groups", postIdValues, where)
            writable.update("comments_mentions", postIdValues, where)
            writable.update("attachments", postIdValues, where)
            writable.update("drafts", postIdValues, where)
            writable.update("model_states", postIdValues, where)
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }

        // Runs after the re-keying, so the row is already under postId when the server's fields
        // are written, with replaceReplies false.
        taskContext.dbAdapter
            .upsertPost(post, replaceReplies = false, modelState = ModelState.SYNCED)

        val appState = taskContext.appState
        val workspaceId = post.workspaceId
        val channelId = post.channelId

        // Also check if the created post is the last default one and fix it if it is.
        if (appState.getDefaultPostId(workspaceId) == tempId) {
            appState.setDefaultPostId(workspaceId, channelId, postId)
        }

        // Passes the old and new ID together so the processors receive the mapping from tempId to
        // postId.
        taskContext.syncManager.notifyProcessors(3, tempId, postId)
    }

    override fun putTaskExtras(intent: Intent) {
        // postId is still -1 here if no response was handled.
        intent.putExtra("extras.temp_id", tempId)
        intent.putExtra("extras.post_id", postId)
    }

    override fun applyModelState(state: ModelState) {
        // Before a response the post is stored under tempId, and after handleResponse has moved
        // it, postId is its key.
        taskContext.dbAdapter.upsertPostModelState(ticket.workspaceId,
            ticket.channelId, if (postId == -1L) tempId else postId, state)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        // If the stored post cannot be read, null is returned and no request body is built.
        tempId = ticket.postId
        val post = DbMapper.readPost(taskContext.dbAdapter.queryPostsByIds(tempId))
            ?: return null

        val attachments =
            SyncTaskUtils.getAttachmentsAsJsonArray(taskContext,
                AttachmentInfo.fromPost(post), false)

        // The block returns the builder itself, so the whole call yields the filled builder.
        return BodyBuilder.create().run {
            addParam("temp_id", tempId)
            addParam("channel_id", post.channelId)
            addEncoded("title", post.title)
            addEncoded("content", post.content)

            addParam("attachments", attachments)
            // contentToString renders each array as bracketed text, for example [4, 9].
            addParam("recipients", post.recipients.contentToString())
            addParam("groups", post.groups.contentToString())
            addParam("direct_mentions", post.mentions.contentToString())

            return@run this
        }
    }

}
