/*
 * Refreshes one stored message, either by applying supplied attribute values to the local copy or
 * by asking the server for it. A missing message only notifies the watcher. Local edits are saved,
 * broadcast and end the task only when VersionUtils.isInRange accepts the old and new versions.
 * Otherwise, or when attrs is null, a sync.messages_get_one ticket carrying the message is
 * scheduled with the watcher.
 */
package com.zallano.engine.sync

import com.melnolor.androist.logger.warn as warnWithDefaults
import com.zallano.db.DbMapper
import com.zallano.db.loader.LoaderUtils
import com.zallano.engine.comet.CometWatcher
import com.zallano.model.Attachment
import com.zallano.model.ModelState
import com.zallano.model.SystemMessage
import com.zallano.util.VersionUtils
import java.util.Date

internal class RefreshMessageTask(
        tag: String?,
        private val manager: SyncManager,
        private val messageId: Long,
        private val watcher: CometWatcher?,
        private val attrs: Map<String?, Any?>?,
        private val requestId: Int
) : Runnable {
    override fun run() {
        val msg = DbMapper.readMessage(manager.db.queryMessagesByIds(messageId))
        if (msg == null) {
            watcher?.onUpdate()
            return
        }

        // Filling runs before the keys are applied, so a value from attrs takes precedence over
        // whatever the fill sets.
        attrs?.let {
            LoaderUtils.fillMessageAttachments(msg)
            LoaderUtils.fillMessageReferences(msg)
            // Captured before the loop because a "version" key overwrites msg.version, and the
            // range check compares this value with the new one.
            val oldVersion = msg.version
            for ((key, value) in attrs) {
                // Each value is cast to the field's type, so a value of another type throws
                // ClassCastException. Unknown keys are only logged, and the loop goes on.
                when (key) {
                    "content" -> msg.content = value as String
                    "system_message" -> msg.systemMessage = value as SystemMessage?
                    "attachments" -> msg.attachments = (value as List<Attachment>).toTypedArray()
                    "direct_mentions" -> msg.mentions = value as LongArray
                    "reactions" -> msg.reactions = value as Map<String?, LongArray>
                    "last_edited_ts" -> msg.lastEdited = value as Date?
                    "version" -> msg.version = value as Long
                    else -> warnWithDefaults("ModelUtils", throwable = IllegalArgumentException("unexpected key: $key"))
                }
            }

            if (VersionUtils.isInRange(oldVersion, msg.version)) {
                manager.db.upsertMessage(msg, msg.breaksSequence, ModelState.SYNCED)
                // The snippet copy is written only when a snippet_messages row with this id
                // already exists.
                if (DbMapper.hasRows(manager.db.queryByColumn("snippet_messages", "_id", msg.modelId, false))) {
                    manager.db.upsertSnippetMessage(msg, ModelState.SYNCED)
                }

                watcher?.onUpdate()
                manager.broadcaster.notifyConversationUpdated(msg.workspaceId, msg.conversationId, msg.modelId)
                return
            }
        }

        val builder = SyncTicket.Builder("sync.messages_get_one", requestId)
        builder.addMessage(msg)
        manager.scheduler.schedule(builder.build(), watcher)
    }
}
