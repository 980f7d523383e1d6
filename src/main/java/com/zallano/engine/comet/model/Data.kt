package com.zallano.engine.comet.model

/**
 * Ids are plain Longs here; WrapperData logs reads of -1 or 0.
 */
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
}
