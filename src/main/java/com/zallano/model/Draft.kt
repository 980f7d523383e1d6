/*
 * Holds one draft keyed by workspace, channel, post, comment, conversation, message and user ids,
 * each defaulting to -1, plus its text, timestamp, id lists and attachments. A draft comes from a
 * database row through the Cursor constructor, from a Parcel through CREATOR, or from copy, and
 * leaves through writeToParcel. equals and hashCode both cover all fourteen fields, so two drafts
 * match only when every value agrees.
 */
package com.zallano.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.zallano.util.DatabaseUtils
import java.util.Date

class Draft(
        val workspaceId: Long = -1L,
        val channelId: Long = -1L,
        val postId: Long = -1L,
        val commentId: Long = -1L,
        val conversationId: Long = -1L,
        val messageId: Long = -1L,
        val userId: Long = -1L,
        val title: String? = null,
        val content: String? = null,
        val lastUpdated: Date = Date(),
        val users: List<Long>? = null,
        val groups: List<Long>? = null,
        val mentions: List<Long>? = null,
        val attachments: List<Attachment>? = null
) : Parcelable {
    /**
     * Reads one cursor row by column name. Attachments are never read here, so a draft loaded this
     * way has null attachments and will not equal a draft holding an empty attachment list.
     */
    constructor(cursor: Cursor) : this(
            workspaceId = DatabaseUtils.getLong(cursor, "workspace_id"),
            channelId = DatabaseUtils.getLong(cursor, "channel_id"),
            postId = DatabaseUtils.getLong(cursor, "post_id"),
            commentId = DatabaseUtils.getLong(cursor, "comment_id"),
            conversationId = DatabaseUtils.getLong(cursor, "conversation_id"),
            messageId = DatabaseUtils.getLong(cursor, "message_id"),
            userId = DatabaseUtils.getLong(cursor, "user_id"),
            title = DatabaseUtils.getNullableString(cursor, "title"),
            content = DatabaseUtils.getNullableString(cursor, "content"),
            lastUpdated = DatabaseUtils.getDate(cursor, "last_updated"),
            users = DatabaseUtils.getLongList(cursor, "users"),
            groups = DatabaseUtils.getLongList(cursor, "groups"),
            mentions = DatabaseUtils.getLongList(cursor, "mentions"),
            attachments = null
    )

    /**
     * Compares field by field and returns at the first difference; lists compare element by
     * element, and lastUpdated compares by its millisecond time.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o)
            return true
        if (o !is Draft)
            return false

        // The is-check above has already ruled out null and other types, so this cast and the !!
        // below cannot fail.
        val other = o as Draft?

        if (workspaceId != other!!.workspaceId)
            return false
        if (channelId != other.channelId)
            return false
        if (postId != other.postId)
            return false
        if (commentId != other.commentId)
            return false
        if (conversationId != other.conversationId)
            return false
        if (messageId != other.messageId)
            return false
        if (userId != other.userId)
            return false
        if (title != other.title)
            return false
        if (content != other.content)
            return false
        if (lastUpdated != other.lastUpdated)
            return false
        if (users != other.users)
            return false
        if (groups != other.groups)
            return false
        if (mentions != other.mentions)
            return false
        return if (attachments != other.attachments) false else true

    }

    override fun hashCode(): Int {
        // Each Long is folded as its high 32 bits xor its low 32 bits, the same result as
        // Long.hashCode. For the default -1, 0xFFFFFFFFFFFFFFFF xor 0x00000000FFFFFFFF gives
        // 0xFFFFFFFF00000000, whose low 32 bits are 0.
        var result = (workspaceId xor (workspaceId ushr 32)).toInt()
        result = 31 * result + (channelId xor (channelId ushr 32)).toInt()
        result = 31 * result + (postId xor (postId ushr 32)).toInt()
        result = 31 * result + (commentId xor (commentId ushr 32)).toInt()
        result = 31 * result + (conversationId xor (conversationId ushr 32)).toInt()
        result = 31 * result + (messageId xor (messageId ushr 32)).toInt()
        result = 31 * result + (userId xor (userId ushr 32)).toInt()
        // Null strings and lists add 0. An empty title also hashes to 0, so null and empty titles
        // collide here, though equals still keeps them apart.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + lastUpdated.hashCode()
        result = 31 * result + (users?.hashCode() ?: 0)
        result = 31 * result + (groups?.hashCode() ?: 0)
        result = 31 * result + (mentions?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Draft(workspaceId=$workspaceId, channelId=$channelId, postId=$postId, commentId=$commentId, " +
                "conversationId=$conversationId, messageId=$messageId, userId=$userId, title=$title, " +
                "content=$content, lastUpdated=$lastUpdated, users=$users, groups=$groups, mentions=$mentions, " +
                "attachments=$attachments)"
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back in exactly the same
     * order. Adding, removing or reordering a write without the matching read shifts every later
     * value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.workspaceId)
        dest.writeLong(this.channelId)
        dest.writeLong(this.postId)
        dest.writeLong(this.commentId)
        dest.writeLong(this.conversationId)
        dest.writeLong(this.messageId)
        dest.writeLong(this.userId)
        dest.writeString(this.title)
        dest.writeString(this.content)
        // The date travels as epoch milliseconds and is rebuilt with Date(long).
        dest.writeLong(this.lastUpdated.time)
        // A null list is written as a null array, and createLongArray hands back null, so null and
        // empty lists stay distinct across the parcel.
        dest.writeLongArray(this.users?.toLongArray())
        dest.writeLongArray(this.groups?.toLongArray())
        dest.writeLongArray(this.mentions?.toLongArray())
        // A null attachments list is written as a -1 length marker, which createTypedArrayList
        // turns back into null.
        dest.writeTypedList(this.attachments)
    }

    /**
     * Builds a new Draft with any fields overridden. Lists and lastUpdated are passed by
     * reference, so the copy shares those objects with this draft.
     */
    fun copy(
            workspaceId: Long = this.workspaceId,
            channelId: Long = this.channelId,
            postId: Long = this.postId,
            commentId: Long = this.commentId,
            conversationId: Long = this.conversationId,
            messageId: Long = this.messageId,
            userId: Long = this.userId,
            title: String? = this.title,
            content: String? = this.content,
            lastUpdated: Date = this.lastUpdated,
            users: List<Long>? = this.users,
            groups: List<Long>? = this.groups,
            mentions: List<Long>? = this.mentions,
            attachments: List<Attachment>? = this.attachments
    ) = Draft(workspaceId, channelId, postId, commentId, conversationId, messageId, userId, title, content, lastUpdated, users, groups,
            mentions, attachments)

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<Draft> {
        override fun createFromParcel(source: Parcel): Draft {
            return Draft(
                    workspaceId = source.readLong(),
                    channelId = source.readLong(),
                    postId = source.readLong(),
                    commentId = source.readLong(),
                    conversationId = source.readLong(),
                    messageId = source.readLong(),
                    userId = source.readLong(),
                    title = source.readString(),
                    content = source.readString(),
                    lastUpdated = Date(source.readLong()),
                    users = source.createLongArray()?.toList(),
                    groups = source.createLongArray()?.toList(),
                    mentions = source.createLongArray()?.toList(),
                    attachments = source.createTypedArrayList<Attachment>(Attachment.CREATOR)
            )
        }

        override fun newArray(size: Int): Array<Draft?> {
            return arrayOfNulls(size)
        }
    }
}
