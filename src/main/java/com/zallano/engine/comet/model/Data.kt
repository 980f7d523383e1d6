/*
 * Common view of one Comet data item: its type, client id, numeric ids, flags and payloads.
 * RealData stores the values, and WrapperData passes reads through to it while logging ids of -1
 * or 0. The getters ending in 2 return the same ids under second names.
 */
package com.zallano.engine.comet.model

interface Data {
    val type: String
    val clientId: String?

    val messageId: Long

    val commentId: Long

    val threadId: Long

    val channelId: Long

    val conversationId: Long

    val userId: Long

    val workspaceId: Long

    val groupId: Long

    val isToUser: Boolean
    val isOnlyRead: Boolean

    val payload: Payload?
    val payloadParent: Payload?

    // The names CometManager and NotificationManager read the ids by.
    val workspaceId2: Long get() = workspaceId
    val channelId2: Long get() = channelId
    val threadId2: Long get() = threadId
    val commentId2: Long get() = commentId
    val conversationId2: Long get() = conversationId
    val messageId2: Long get() = messageId
    val userId2: Long get() = userId
}
