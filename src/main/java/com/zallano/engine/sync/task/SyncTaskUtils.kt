/*
 * Helpers the tasks call to build an attachment array string and to queue post and message loads
 * for a workspace through SyncManager. The load helpers read the local database, then issue loads
 * in two passes. Items with unread content are passed 2 and the rest 3, and each item is loaded in
 * only one pass.
 */
package com.zallano.engine.sync.task

import com.melnolor.androist.logger.warnWithoutThrowable
import com.fasterxml.jackson.core.JsonProcessingException
import com.zallano.db.Db
import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.util.JsonUtils
import com.zallano.util.StringUtils

object SyncTaskUtils {

    /**
     * Two attachments give "[e1,e2]", where each entry is URL-encoded JSON; no attachments give
     * "[]".
     */
    @JvmStatic
    fun getAttachmentsAsJsonArray(context: SyncTaskContext, info: AttachmentInfo, includePending: Boolean): String {
        // Each attachment is serialized on its own and joined into the array by hand.
        val array = StringBuilder("[")

        for (attachment in DbMapper.readAttachments(
            context.dbAdapter.queryAttachments(
                info, includePending
            )
        )) {
            try {
                val json = JsonUtils.toJson(attachment)
                // The length check adds commas only between written entries, so an entry skipped
                // on a serialization error leaves no stray comma.
                if (array.length > 1) {
                    array.append(',')
                }
                array.append(StringUtils.urlEncode(json))
            } catch (e: JsonProcessingException) {
                warnWithoutThrowable(TAG, "getAttachmentsArrayAsJsonArray: $e")
            }
        }
        array.append(']')

        return array.toString()
    }

    @JvmStatic
    fun syncChannelUnreads(context: SyncTaskContext, workspaceId: Long) {
        // 1. Load messages for channels that have unread posts.
        val unreadChannelIds = HashSet<Long>()
        // A HashSet keeps each channel once even when post_unreads has several rows for it.
        for (id in DbMapper.readIdArray(
            Db.query(
                context.dbAdapter.db, "post_unreads",
                arrayOf("channel_id"), "workspace_id"
                        + "=" + workspaceId
            )
        )) {
            unreadChannelIds.add(id)
        }

        for (id in unreadChannelIds) {
            context.syncManager.loadPosts(
                workspaceId, id, null,
                2
            )
            context.syncManager.loadPinnedPosts(
                workspaceId, id,
                2
            )
        }

        // 2. Load messages for all the other subscribed channels.
        for (channel in DbMapper.readChannels(context.dbAdapter.queryActiveChannels(workspaceId))) {
            // Skips channels already loaded in the unread pass.
            if (!unreadChannelIds.contains(channel.modelId)) {
                context.syncManager.loadPosts(
                    workspaceId, channel.modelId, null,
                    3
                )
                context.syncManager.loadPinnedPosts(
                    workspaceId, channel.modelId,
                    3
                )
            }
        }
    }

    @JvmStatic
    fun syncConversations(context: SyncTaskContext, workspaceId: Long) {
        // 1. Load messages for conversations that have unread messages.
        val conversations = DbMapper.readConversations(
            context.dbAdapter.queryActiveConversations(
                workspaceId
            )
        )

        // A list iterator lets unread conversations be removed while looping, so the second loop
        // only sees the rest.
        val iterator = conversations.listIterator()
        while (iterator.hasNext()) {
            val conversation = iterator.next()
            if (conversation.unread) {
                // Read from the unread index query for this conversation and passed to
                // loadNewMessages.
                val lastMessageId = DbMapper.readLong(
                    context.dbAdapter.queryConversationUnreadIndexes(
                        conversation.modelId
                    )
                )
                context.syncManager.loadNewMessages(
                    conversation.workspaceId, conversation.modelId, lastMessageId,
                    2
                )
                iterator.remove()
            }
        }

        // 2. Load messages for all the other conversations.
        for (conversation in conversations) {
            context.syncManager.loadLastMessages(
                conversation.workspaceId, conversation.modelId,
                3
            )
        }
    }

    private const val TAG = "SyncTaskUtils"
}
