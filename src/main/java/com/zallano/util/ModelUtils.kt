/*
 * Mutates channel and post models in place: it grows or shrinks a channel's member id array, sets
 * whether a channel counts as joined for a user, collects model ids, and copies a map of named
 * values onto a post's properties. The filter helpers return their receiver so calls can be
 * chained.
 */
package com.zallano.util

import com.melnolor.androist.logger.warn
import com.zallano.model.Attachment
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Post
import com.zallano.model.SystemMessage
import com.zallano.model.base.BaseModel
import java.util.Date

object ModelUtils {
    @JvmStatic
    fun appendUserIds(channel: Channel, vararg userIds: Long) {
        // copyOf pads the old ids with zero slots, then the new ids are written from the old size
        // onward; for example, [1, 2] plus 5 gives [1, 2, 5]. Duplicates are kept.
        channel.userIds = channel.userIds.copyOf(channel.userIds.size + userIds.size).apply {
            userIds.copyInto(this, channel.userIds.size)
        }
    }

    @JvmStatic
    fun Channel.setUserIdFilter(userId: Long?): Channel {
        // A null user id marks the channel joined; otherwise joined is true only when that id is
        // among the channel's members.
        joined = userId?.let(userIds::contains) ?: true
        return this
    }

    fun List<Channel>.setUserIdFilterAll(userId: Long?): List<Channel> {
        return this.onEach { it.setUserIdFilter(userId) }
    }

    /** [appendUserIds] under the name the channel tasks use. */
    @JvmStatic
    fun addUserIds(channel: Channel, vararg userIds: Long) = appendUserIds(channel, *userIds)

    @JvmStatic
    fun removeUserIds(channel: Channel, vararg userIds: Long) {
        // Going through a set also drops duplicate ids, and the result order need not match the
        // original.
        channel.userIds = channel.userIds.toMutableSet().apply { removeAll(userIds.toList()) }.toLongArray()
    }

    /**
     * Collects each model's modelId in iteration order; getIds is the same call under another
     * name.
     */
    fun getUserIds(models: Iterable<BaseModel>) = models.map { it.modelId }.toLongArray()
    fun getIds(models: Iterable<BaseModel>) = getUserIds(models)

    /**
     * Each known key is cast to its property's type, so a wrong type throws, as does null for a
     * non-nullable property; an unknown key is only logged, and the other keys still apply.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyAttributes(post: Post, attributes: Map<String, Any?>): Post {
        return post.apply {
            attributes.forEach { (key, value) ->
                when (key) {
                    "direct_mentions" -> mentions = value as LongArray
                    "responders" -> responders = value as LongArray
                    "participants" -> participants = value as LongArray
                    "reactions" -> reactions = value as Map<String, LongArray>

                    "pinned_ts" -> pinnedTimestamp = value as Date?
                    "last_updated_ts" -> lastUpdated = value as Date
                    "last_edited_ts" -> lastEdited = value as Date?

                    "title" -> title = value as String
                    "content" -> content = value as String
                    "system_message" -> systemMessage = value as SystemMessage?
                    "attachments" -> attachments = (value as List<Attachment>).toTypedArray()

                    "channel_id" -> channelId = value as Long
                    "version" -> version = value as Long

                    "pinned" -> pinned = value as Boolean
                    "closed" -> closed = value as Boolean
                    "is_saved" -> saved = value as Boolean
                    "is_archived" -> archived = value as Boolean
                    "in_inbox" -> inInbox = value as Boolean

                    "muted_until_ts" -> mutedUntil = value as Long

                    "last_comment" -> lastComment = value as Comment?
                    "last_obj_index" -> lastObjIndex = value as Long

                    else -> warn(
                        "ModelUtils",
                        throwable = IllegalArgumentException("unexpected key: $key")
                    )
                }
            }
        }
    }
}
