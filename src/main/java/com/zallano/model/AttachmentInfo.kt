/*
 * Carries the six parent ids of an attachment between an attachments row, a Parcel and the post,
 * comment, draft and message models. The Cursor constructor reads each id by column name,
 * writeToParcel and createFromParcel move them in one fixed order, and each from* factory fills
 * the ids its parent kind has and sets the others to -1.
 */
package com.zallano.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.zallano.model.base.BasePost

/**
 * The ids that locate an attachment's parent; an id that doesn't apply is -1.
 */
data class AttachmentInfo(
    @JvmField val workspaceId: Long,
    @JvmField val channelId: Long,
    @JvmField val postId: Long,
    @JvmField val commentId: Long,
    @JvmField val conversationId: Long,
    @JvmField val messageId: Long,
) : Parcelable {

    /** Reads the six id columns of an attachments row. */
    constructor(c: Cursor) : this(
        c.getLong(c.getColumnIndexOrThrow("workspace_id")),
        c.getLong(c.getColumnIndexOrThrow("channel_id")),
        c.getLong(c.getColumnIndexOrThrow("post_id")),
        c.getLong(c.getColumnIndexOrThrow("comment_id")),
        c.getLong(c.getColumnIndexOrThrow("conversation_id")),
        c.getLong(c.getColumnIndexOrThrow("message_id")),
    )

    /**
     * Writes the ids in constructor order; createFromParcel reads six longs back in that same
     * order, so reordering either side swaps ids.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(workspaceId)
        dest.writeLong(channelId)
        dest.writeLong(postId)
        dest.writeLong(commentId)
        dest.writeLong(conversationId)
        dest.writeLong(messageId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AttachmentInfo> {
        override fun createFromParcel(source: Parcel) = AttachmentInfo(
            source.readLong(), source.readLong(), source.readLong(),
            source.readLong(), source.readLong(), source.readLong(),
        )

        override fun newArray(size: Int): Array<AttachmentInfo?> = arrayOfNulls(size)

        @JvmStatic
        fun fromPost(post: BasePost) = AttachmentInfo(post.workspaceId, post.channelId, post.modelId, -1L, -1L, -1L)

        /**
         * A comment keeps its post as postId and its own id as commentId, so comment 9 of post 5
         * gives postId 5 and commentId 9, with the conversation and message ids at -1.
         */
        @JvmStatic
        fun fromComment(comment: Comment) =
            AttachmentInfo(comment.workspaceId, comment.channelId, comment.postId, comment.modelId, -1L, -1L)

        @JvmStatic
        fun fromDraft(draft: Draft) = AttachmentInfo(
            draft.workspaceId, draft.channelId, draft.postId, draft.commentId, draft.conversationId, draft.messageId,
        )

        @JvmStatic
        fun fromMessage(message: Message) =
            AttachmentInfo(message.workspaceId, -1L, -1L, -1L, message.conversationId, message.modelId)
    }
}
