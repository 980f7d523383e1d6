package app.sync

import app.AppLog
import app.comet.ResultCallback
import com.zallano.util.isInRange as isWithinRange
import app.database.hasRows
import app.database.readFirstTag
import app.model.Attachment
import app.model.AttachmentInfo
import app.model.SendStatus
import app.model.SystemMessage
import app.modelutil.queryAttachments
import app.modelutil.queryReactions
import java.util.Date

/**
 * Patches one stored message with server attrs, or fetches it when the patch cannot be applied
 * locally. callback completes on every path.
 */
class RefreshMessageTask(
    tag: String,
    val context: SyncManager,
    val messageId: Long,
    val callback: ResultCallback?,
    val attrs: Map<String, Any?>?,
    val syncType: Int
) : Runnable {

    override fun run() {
        val message = context.database.queryMessagesByIds(messageId).readFirstTag()

        // An unknown message is not fetched: the task completes and ends.
        if (message == null) {
            callback?.complete()
            return
        }

        when {
            attrs != null -> {
                // Stored attachments and reactions are loaded first, so keys missing from attrs
                // keep their stored values in the upsert. -1L marks the post-related ids that do
                // not apply to a message.
                message.attachments = queryAttachments(AttachmentInfo.fromMessage(message), message.breaksSequence)
                message.reactions = queryReactions(
                    message.workspaceId, -1L, -1L, -1L, message.conversationId, message.modelId)
                val originalVersion = message.version

                // Unknown keys are logged and skipped. A scalar value of the wrong type makes its
                // cast throw and stops the task.
                for ((key, value) in attrs) {
                    when (key) {
                        "reactions" -> message.reactions = value as Map<String, LongArray>
                        "last_edited_ts" -> message.lastEdited = value as Date?
                        "attachments" -> message.attachments = (value as List<Attachment>).toTypedArray()
                        "version" -> message.version = value as Long
                        "direct_mentions" -> message.directMentions = value as LongArray
                        "content" -> message.content = value as String
                        "system_message" -> message.systemMessage = value as SystemMessage?
                        else -> AppLog.error(
                            "ModelUtils",
                            throwable = IllegalArgumentException("unexpected key: $key"))
                    }
                }

                // A version change that isWithinRange rejects discards the patch and falls through
                // to the fetch.
                val isSynced = isWithinRange(originalVersion, message.version)
                if (isSynced) {
                    context.database.upsertMessage(message, message.breaksSequence, SendStatus.SYNCED)
                    // The snippet copy is refreshed only when the message already has a row in
                    // snippet_messages.
                    val isSnippet = context.database
                        .queryByColumn("snippet_messages", "_id", message.modelId, false)
                        .hasRows()

                    if (isSnippet) {
                        context.database.upsertSnippetMessage(message, SendStatus.SYNCED)
                    }

                    callback?.complete()
                    context.analytics.sendMessageUpdated(message.workspaceId, message.conversationId, message.modelId)
                    return
                }
            }
        }

        // Reached when attrs is null or the version check failed.
        val request = SyncRequest.SyncRequestBuilder("sync.messages_get_one", syncType)
            .setMessage(message)
            .build()

        context.syncController.enqueue(request, callback)
    }
}
