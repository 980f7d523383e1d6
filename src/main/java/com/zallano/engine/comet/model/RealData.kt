/*
 * Plain holder of all Data values parsed from a Comet item. It also has a workspace name, channel
 * name, thread title and follower ids, which Data does not declare; as a data class, equality and
 * hashing use all of its fields.
 */
package com.zallano.engine.comet.model

data class RealData(
    override val type: String,
    override val clientId: String?,
    override val workspaceId: Long,
    override val channelId: Long,
    override val threadId: Long,
    override val commentId: Long,
    override val conversationId: Long,
    override val messageId: Long,
    override val userId: Long,
    override val groupId: Long,
    override val isToUser: Boolean,
    override val isOnlyRead: Boolean,
    val workspaceName: String?,
    val channelName: String?,
    val threadTitle: String?,
    val followers: List<Long>?,
    override val payload: Payload?,
    override val payloadParent: Payload?
) : Data
