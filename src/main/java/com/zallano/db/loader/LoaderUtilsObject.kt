package com.zallano.db.loader

import com.zallano.model.Comment
import com.zallano.model.Conversation
import com.zallano.model.Draft
import com.zallano.model.Message
import com.zallano.model.Post

/**
 * The loader helpers of LoaderUtils.kt under the class name and the names that callers write
 * (`LoaderUtils.fillPostAttachments(post)`), from Kotlin and from Java.
 */
object LoaderUtils {

    @JvmStatic
    fun fillCommentAttachments(comment: Comment) = comment.fillAttachments()

    @JvmStatic
    fun fillCommentReferences(comment: Comment) = comment.fillReferences()

    @JvmStatic
    fun fillDraftAttachments(draft: Draft): Draft = draft.fillAttachments()

    @JvmStatic
    fun fillDraftsAttachments(drafts: List<Draft>): List<Draft> = drafts.fillAttachments()

    @JvmStatic
    fun fillMessageAttachments(message: Message) = message.fillAttachments()

    @JvmStatic
    fun fillMessageReferences(message: Message) = message.fillReferences()

    @JvmStatic
    fun fillPostAttachments(post: Post) = post.fillAttachments()

    @JvmStatic
    fun fillPostReferences(post: Post) = post.fillReferences()

    /** A conversation of the list gets its last message, with that message's attachments. */
    @JvmStatic
    fun prepareConversation(conversation: Conversation) = conversation.fillLastMessage()

    @JvmStatic
    fun queryUserName(workspaceId: Long, userId: Long): String? = com.zallano.db.loader.queryUserName(workspaceId, userId)
}
