package app.sync

import app.AppLog
import app.comet.ResultCallback
import com.zallano.util.isNonNegative
import app.database.readFirstMember
import app.model.Message2
import app.model.SendStatus
import app.modelutil.refObjects
import java.util.Date

/**
 * Applies a conversation update locally when the new message is the next one in sequence.
 * Otherwise it reloads from the server.
 */
class ProcessMessageAddedTask(
    tag: String,
    val context: SyncManager,
    val conversationId: Long,
    val message: Message2?,
    val attrs: Map<String, Any?>?,
    val conversationCallback: ResultCallback?,
    val messagesCallback: ResultCallback?,
    val workspaceId: Long
) : Runnable {

    override fun run() {
        val conversation = context.database.queryConversationsByIds(conversationId).readFirstMember()

        // Apply locally only when the message directly follows the last known one
        if (conversation == null || message == null || attrs == null ||
            !isNonNegative(conversation.version) ||
            conversation.lastObjIndex + 1 != message.objIndex
        ) {
            // conversationCallback follows the conversation reload and messagesCallback follows the
            // message load, both with sync type 2.
            context.loadConversation(workspaceId, conversationId, conversationCallback, 2)
            context.loadNewMessages(workspaceId, conversationId, messagesCallback, 2)
            return
        }

        conversation.refObjects()
        for ((key, value) in attrs) {
            when (key) {
                "archived" -> conversation.archived = value as Boolean
                "last_obj_index" -> conversation.lastObjIndex = value as Long
                "muted_until_ts" -> conversation.mutedUntil = value as Long
                "user_ids" -> conversation.userIds = value as LongArray
                "title" -> conversation.title = value as String
                "version" -> conversation.version = value as Long
                "snippet_creators" -> conversation.snippetCreators = value as LongArray
                "last_active_ts" -> conversation.lastActive = value as Date?
                "last_message" -> conversation.lastMessage = value as Message2?
                else -> AppLog.error(
                    "ModelUtils",
                    throwable = IllegalArgumentException("unexpected key: $key"))
            }
        }
        // The conversation is written before its message.
        context.database.apply {
            upsertConversation(conversation, SendStatus.SYNCED)
            upsertMessage(message, false, SendStatus.SYNCED)
        }

        context.analytics.sendConversationUpdated(
            message.workspaceId, message.conversationId, message.modelId, true)
        // On the local path both callbacks complete here.
        conversationCallback?.complete()
        messagesCallback?.complete()
    }
}
