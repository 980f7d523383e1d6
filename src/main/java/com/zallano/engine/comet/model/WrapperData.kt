/*
 * Decorates a RealData so that each read of its eight numeric ids goes through getValue. That
 * method picks the field by property name and logs a CometDataInvalidIdException for -1 or 0, but
 * still returns the value. All other members, equality, hashing and the text form come from the
 * wrapped RealData, so a wrapper never equals a bare RealData.
 */
package com.zallano.engine.comet.model

import com.melnolor.androist.logger.error as errorWithDefaults
import kotlin.reflect.KProperty

/**
 * Wraps a [RealData] and logs a [CometDataInvalidIdException] whenever one of its ids
 * is read while it is -1 or 0.
 */
class WrapperData(private val data: RealData) : Data {
    override val type: String
        get() = data.type
    override val clientId: String?
        get() = data.clientId
    /**
     * Each by data delegate calls the getValue extension below on every read and keeps no cached
     * value, so an invalid id is logged again each time it is read.
     */
    override val workspaceId: Long by data
    override val channelId: Long by data
    override val threadId: Long by data
    override val commentId: Long by data
    override val conversationId: Long by data
    override val messageId: Long by data
    override val userId: Long by data
    override val groupId: Long by data
    override val isToUser: Boolean
        get() = data.isToUser
    override val isOnlyRead: Boolean
        get() = data.isOnlyRead
    override val payload: Payload?
        get() = data.payload
    override val payloadParent: Payload?
        get() = data.payloadParent

    // Resolves the id by the delegated property's name.
    operator fun RealData.getValue(thisRef: Any?, property: KProperty<*>): Long {
        // The else branch is reached only by a delegated property whose name is not in this list.
        val value = when (property.name) {
            "workspaceId" -> this.workspaceId
            "channelId" -> this.channelId
            "threadId" -> this.threadId
            "commentId" -> this.commentId
            "conversationId" -> this.conversationId
            "messageId" -> this.messageId
            "userId" -> this.userId
            "groupId" -> this.groupId
            else -> throw IllegalArgumentException("unknown property: ${property.name}")
        }
        // Example: a messageId of 0 logs an exception carrying the type, "messageId" and 0, then
        // returns 0, so callers still receive the invalid id.
        if (value == -1L || value == 0L) {
            errorWithDefaults(
                "WrapperData",
                throwable = CometDataInvalidIdException(this.type, property.name, value)
            )
        }
        return value
    }

    override fun equals(other: Any?): Boolean {
        // Only the wrapped data is compared, so two wrappers around equal RealData values are
        // equal and also share a hashCode.
        return other is WrapperData && data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return data.toString()
    }
}
