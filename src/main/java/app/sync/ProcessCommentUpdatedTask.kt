package app.sync

import app.AppLog
import app.comet.ResultCallback
import com.zallano.util.isInRange as isWithinRange
import app.database.hasRows
import app.database.readFirstAccount
import app.database.readFirstRecord
import app.model.Attachment
import app.model.SendStatus
import app.model.SystemMessage
import app.modelutil.refAttachments
import app.modelutil.refObjects
import app.modelutil.refReactions
import app.utils.applyAttributes
import java.util.Date

/**
 * Reconciles one post and one comment with a server update. The post half reports through
 * postCallback; the comment half reports through commentCallback, on both the local and the fetched path.
 */
class ProcessCommentUpdatedTask(
    tag: String,
    val context: SyncManager,
    val postId: Long,
    val attrs: Map<String, Any?>?,
    val workspaceId: Long,
    val channelId: Long,
    val postCallback: ResultCallback?,
    val commentId: Long,
    val commentCallback: ResultCallback?,
    val commentAttrs: Map<String, Any?>?,
    val syncType: Int
) : Runnable {

    override fun run() {
        val post = context.database.queryPostsByIds(postId).readFirstRecord()

        when {
            // With attrs, the stored post is patched in place. postCallback completes even when the
            // version check rejects the patch and nothing is written.
            post != null && attrs != null -> {
                post.refObjects()
                post.refReactions()
                post.refAttachments()
                val originalVersion = post.version
                post.applyAttributes(attrs)

                val isSynced = isWithinRange(originalVersion, post.version)
                if (isSynced) {
                    context.database.upsertPost(post, post.breaksSequence, SendStatus.SYNCED)
                    context.analytics.sendItemUpdated(workspaceId, channelId, postId)
                }

                postCallback?.complete()
            }
            // Without attrs, the post is fetched from the server, and postCallback is handed to that
            // request instead of completing here.
            post != null -> {
                val builder = SyncRequest.SyncRequestBuilder("sync.posts_get_one_check_breaking_sequence", 3)
                builder.setId(workspaceId)
                builder.workspaceId = workspaceId
                builder.setId(channelId)
                builder.channelId = channelId
                builder.setId(postId)
                builder.postId = postId
                context.syncController.enqueue(builder.build(), postCallback)
            }
            else -> postCallback?.complete()
        }

        // With no stored comment row, nothing is fetched: commentCallback completes and the task ends.
        val hasComment = context.database.queryCommentById(commentId).hasRows()
        if (!hasComment) {
            commentCallback?.complete()
            return
        }

        // A null commentAttrs, or a comment that cannot be read back, falls through to the server
        // fetch below.
        if (commentAttrs != null) {
            val comment = context.database.queryCommentsByIds(commentId).readFirstAccount()

            when {
                comment != null -> {
                    comment.refObjects()
                    comment.refReactions()
                    val originalVersion = comment.lastActivity

                    // Copy the changed fields onto the locally stored comment
                    for ((key, value) in commentAttrs) {
                        // Unknown keys are logged, not thrown, so the remaining keys are still
                        // applied. A scalar value of the wrong type makes its cast throw and stops
                        // the task.
                        when (key) {
                            "channel_id" -> comment.channelId = value as Long
                            "reactions" -> comment.reactions = value as Map<String, LongArray>
                            "last_edited_ts" -> comment.lastEdited = value as Date?
                            "attachments" -> comment.attachments = (value as List<Attachment>).toTypedArray()
                            "version" -> comment.lastActivity = value as Long
                            "direct_mentions" -> comment.directMentions = value as LongArray
                            "content" -> comment.content = value as String
                            "system_message" -> comment.systemMessage = value as SystemMessage?
                            else -> AppLog.error(
                                "ModelUtils",
                                throwable = IllegalArgumentException("unexpected key: $key"))
                        }
                    }

                    // The patch is kept only when isWithinRange accepts the old and new
                    // lastActivity. Otherwise the comment is fetched instead.
                    val isSynced = isWithinRange(originalVersion, comment.lastActivity)
                    if (isSynced) {
                        context.database.upsertComment(comment, comment.breaksSequence, SendStatus.SYNCED)

                        // Snippet comments live in a second table, which is updated only when the
                        // comment already has a row there.
                        val isSnippet = context.database
                            .queryByColumn("snippet_comments", "_id", comment.modelId, false)
                            .hasRows()

                        if (isSnippet) {
                            context.database.upsertSnippetComment(comment, SendStatus.SYNCED)
                        }

                        commentCallback?.complete()
                        context.analytics.sendItemUpdated(
                            comment.workspaceId, comment.channelId, comment.postId,
                            comment.modelId)
                        return
                    }
                }
            }
        }

        // Reached when the local patch was skipped or rejected.
        val builder = SyncRequest.SyncRequestBuilder("sync.comments_get_one", syncType)
        builder.setId(workspaceId)
        builder.workspaceId = workspaceId
        builder.setId(channelId)
        builder.channelId = channelId
        builder.setId(postId)
        builder.postId = postId
        builder.setId(commentId)
        builder.commentId = commentId
        context.syncController.enqueue(builder.build(), commentCallback)
    }
}
