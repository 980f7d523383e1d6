/*
 * Turns a draft into a new Post marked SENDING, stores it, and deletes the matching post draft,
 * all inside one database transaction. After that it sends item-updated and post-inserted
 * analytics events. Last, it queues a "sync.posts_add" request, unless unsynced states are still
 * recorded for the post's attachment info.
 */
package app.sync

import app.model.AttachmentInfo
import com.zallano.model.Draft
import app.model.Post
import app.model.SendStatus
import app.model.toAppModel
import app.sync.ModelStateQueries.hasUnsyncedStates
import java.util.Date

class PostCreateTask(
    tag: String,
    val draft: Draft,
    val context: SyncManager,
    val syncType: Int
) : Runnable {

    override fun run() {
        val postId = draft.postId
        val userId = draft.userId
        val channelId = draft.channelId
        val workspaceId = draft.workspaceId
        // Null draft fields become empty strings or empty arrays, so the Post constructor never
        // receives null for these values.
        val title = draft.title ?: ""
        val content = draft.content ?: ""
        val createdAt = Date()
        val userIds = draft.users?.toLongArray() ?: LongArray(0)
        val groupIds = draft.groups?.toLongArray() ?: LongArray(0)
        val mentionIds = draft.mentions?.toLongArray() ?: LongArray(0)
        // Draft attachments are converted with toAppModel, and a null list becomes an empty array.
        val postAttachments = draft.attachments?.map { it.toAppModel() }?.toTypedArray() ?: emptyArray()
        val post = Post(
            postId, userId, channelId, workspaceId, title, content, createdAt, userIds, groupIds,
            mentionIds, false, postAttachments, null, false, null, 0)

        val db = context.database
        val connection = db.helper
        try {
            connection.database.acquireReference()
            connection.database.beginTransaction()
            val writer = connection.writer
            db.upsertPost(post, false, SendStatus.SENDING)
            // The draft this post was written from is no longer needed
            writer.delete("drafts",
                "\n            workspace_id=${post.workspaceId} \n            AND channel_id=${post.channelId}" +
                    " \n            AND post_id=$postId \n            AND comment_id=-1\n            ")
        } finally {
            connection.database.endTransaction()
            connection.database.releaseReference()
        }

        context.analytics.sendItemUpdated(post.workspaceId, post.channelId, postId)
        context.analytics.sendPostInserted(post.workspaceId, post.channelId, postId, false)

        // When states are still unsynced, no request is queued here, and the post stays stored
        // locally with SENDING status.
        if (!hasUnsyncedStates(context.database, AttachmentInfo.fromPost(post))) {
            val request = SyncRequest.SyncRequestBuilder("sync.posts_add", syncType)
                .setPost(post)
                .build()
            context.syncController.enqueue(request, null)
        }
    }
}
