/*
 * Publishes app-wide change notifications through a BroadcastManager, each as a BroadcastMessage
 * with an event name and a map of extras. Each notify method builds its map and hands it to
 * sendBroadcast. Optional values such as a user id, an archived flag, a message id or an error are
 * added only when non-null, so receivers can tell that a value is missing from the absent key.
 * Several ids default to -1 instead. notifyChannelOrConversationUpdated picks one of two
 * broadcasts depending on which id is set.
 */
package com.zallano.engine

import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError

class EngineBroadcaster(
    private val broadcastManager: BroadcastManager,
) {

    /** The manager under the name SyncErrorHandler sends through. */
    val dispatcher: BroadcastManager get() = broadcastManager

    /**
     * Extras default to an empty map, which notifySessionUpdated relies on.
     */
    fun sendBroadcast(name: String, extras: Map<String, Any?> = emptyMap()) {
        with(BroadcastMessage(name, extras)) {
            broadcastManager.send(this)
        }
    }

    //region Session

    fun notifySessionUpdated() {
        sendBroadcast("session_updated")
    }

    //endregion

    //region Workspace

    fun notifyWorkspaceUpdated(
        workspaceId: Long,
        userId: Long? = null,
        unreadUpdated: Boolean = false
    ) {
        sendBroadcast(
            "workspace_updated",
            mutableMapOf<String, Any?>("extras.workspace_id" to workspaceId)
                .apply {
                    if (userId != null) {
                        put("extras.user_id", userId)
                    }
                    // unread_updated is always present and false unless set, while user_id appears
                    // only when given.
                    put("extras.unread_updated", unreadUpdated)
                }
        )
    }

    //endregion

    //region Group

    fun notifyGroupUpdated(
        workspaceId: Long,
        groupId: Long,
        userId: Long? = null
    ) {
        sendBroadcast(
            "group_updated",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.group_id" to groupId
            ).apply {
                if (userId != null) {
                    put("extras.user_id", userId)
                }
            }
        )
    }

    //endregion

    //region Channel

    fun notifyChannelUpdated(
        workspaceId: Long,
        channelId: Long,
        postId: Long = -1,
        commentId: Long = -1,
        userId: Long? = null,
        archived: Boolean? = null,
        unreadUpdated: Boolean = false,
        fromInbox: Boolean = false,
    ) {
        // post_id and comment_id are always sent, as -1 when not given.
        sendBroadcast(
            "channel_updated",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.post_id" to postId,
                "extras.comment_id" to commentId,
            ).apply {
                if (userId != null) {
                    put("extras.user_id", userId)
                }
                // archived stays absent when null, so receivers can see three states: absent, true
                // or false.
                if (archived != null) {
                    put("extras.archived", archived)
                }
                put("extras.unread_updated", unreadUpdated)
                put("extras.from_inbox", fromInbox)
            }
        )
    }

    //endregion

    //region Conversation

    fun notifyConversationUpdated(
        workspaceId: Long,
        conversationId: Long,
        messageId: Long? = null,
    ) {
        sendBroadcast(
            "conversation_updated",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.conversation_id" to conversationId,
            ).apply {
                if (messageId != null) {
                    put("extras.message_id", messageId)
                }
            }
        )
    }

    //endregion

    fun notifyChannelOrConversationUpdated(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        commentId: Long,
        conversationId: Long,
        messageId: Long,
    ) {
        // A post id takes precedence: with postId 5 and conversationId 7, only channel_updated
        // goes out, with the other channel extras at their defaults. When both are -1, nothing is
        // sent. messageId is passed even when it is -1, so message_id is then present as -1.
        if (postId != -1L) {
            notifyChannelUpdated(workspaceId, channelId, postId, commentId)
        } else if (conversationId != -1L) {
            notifyConversationUpdated(workspaceId, conversationId, messageId)
        }
    }

    //region Post

    fun notifyPostInserted(workspaceId: Long, channelId: Long, postId: Long, draft: Boolean) {
        sendBroadcast(
            "post_inserted",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.post_id" to postId,
                "extras.draft" to draft
            )
        )
    }

    /**
     * Unlike the channel and conversation broadcasts, every id is always included here, and unset
     * ones arrive as whatever the caller passed.
     */
    fun notifyDraftUpdated(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        commentId: Long,
        conversationId: Long,
        messageId: Long,
        fromInbox: Boolean = false,
        fromSaved: Boolean = false
    ) {
        sendBroadcast(
            "draft_updated",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.post_id" to postId,
                "extras.comment_id" to commentId,
                "extras.conversation_id" to conversationId,
                "extras.message_id" to messageId,
                "extras.from_inbox" to fromInbox,
                "extras.from_saved" to fromSaved
            )
        )
    }

    //endregion

    //region Inbox

    fun notifyInboxUpdated(
        workspaceId: Long,
        postId: Long = -1,
        counterUpdated: Boolean = false
    ) {
        // post_id defaults to -1 for inbox changes not tied to a post, and counter_updated is
        // always present.
        sendBroadcast(
            "inbox_updated",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.post_id" to postId,
                "extras.counter_updated" to counterUpdated
            )
        )
    }

    //endregion

    //region Attachment

    fun notifyAttachmentUpdated(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        commentId: Long,
        conversationId: Long,
        messageId: Long,
        error: AppError? = null
    ) {
        sendBroadcast(
            "attachment_updated",
            mutableMapOf<String, Any?>(
                "extras.workspace_id" to workspaceId,
                "extras.channel_id" to channelId,
                "extras.post_id" to postId,
                "extras.comment_id" to commentId,
                "extras.conversation_id" to conversationId,
                "extras.message_id" to messageId,
            ).apply {
                // The error goes into the map only when one is given.
                if (error != null) {
                    put("extra.error", error)
                }
            }
        )
    }

    //endregion

}
