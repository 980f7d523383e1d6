package app.sync

import app.engine.EventBroadcaster

// The broadcasts that the Kotlin sync tasks send with named arguments (EventBroadcaster is Java, so they are
// extensions here).

/** "channel_updated" for a channel, a thread or a comment of it. */
fun EventBroadcaster.broadcastChannelChange(
    workspaceId: Long, channelId: Long, postId: Long = -1L, commentId: Long = -1L, userId: Long? = null,
    isArchived: Boolean? = null, unreadUpdated: Boolean = false, fromInbox: Boolean = false
) = EventBroadcaster.sendChannelUpdatedWithDefaults(this, workspaceId, channelId, postId, commentId, userId, isArchived,
    unreadUpdated, fromInbox, 0)

fun EventBroadcaster.sendUpdated(workspaceId: Long, channelId: Long, postId: Long = -1L, userId: Long? = null) =
    broadcastChannelChange(workspaceId, channelId, postId, userId = userId)

/** "conversation_updated", for a message of it when given. */
fun EventBroadcaster.broadcastConversationChange(workspaceId: Long, conversationId: Long) =
    sendConversationUpdated(workspaceId, conversationId, null, false)

fun EventBroadcaster.broadcastMessageChange(
    workspaceId: Long, conversationId: Long, messageId: Long? = null, isNewConversation: Boolean = false
) = sendConversationUpdated(workspaceId, conversationId, messageId, isNewConversation)

/** "inbox_updated"; notify tells that the counts changed. */
fun EventBroadcaster.sendInboxChanged(workspaceId: Long, postId: Long = -1L, notify: Boolean = false) =
    EventBroadcaster.sendInboxUpdatedWithDefaults(this, workspaceId, postId, notify, 0)
