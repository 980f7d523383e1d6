/*
 * Builds one-line preview texts for conversations, drafts, messages, posts with their latest
 * comment, search results and users. Message, comment and post snippets mostly test their cases in
 * order: removed content, then a system message that is not a user mask, then attachment-only
 * content, then plain content. System messages are worded by SystemMessageContentFactory.
 * formatContent adds a "name: " prefix when asked, taking the name from a user-mask poster, from
 * the current user's localized name, or from the users map. That map is lateinit, so it must be
 * set before any snippet reads a sender name or avatar from it, or the read throws.
 */
package com.zallano.util

import android.content.Context
import com.zallano.R
import com.zallano.model.Attachment
import com.zallano.model.Conversation
import com.zallano.model.Draft
import com.zallano.model.Message
import com.zallano.model.Post
import com.zallano.model.PostSnippetBundle
import com.zallano.model.SearchDetailCommentItem
import com.zallano.model.SearchDetailItem
import com.zallano.model.SearchDetailMessageItem
import com.zallano.model.SearchDetailPostItem
import com.zallano.model.SystemMessage
import com.zallano.model.User
import com.zallano.util.SystemMessageUtils.isThreadStatusChange
import com.zallano.util.SystemMessageUtils.isUserMask
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory

class SnippetFactory(
    context: Context,
    val currentUserId: Long,
    val systemMessageFactory: SystemMessageContentFactory,
    val botSpecial: Boolean = false
) {
    /**
     * These strings are resolved once at construction. The context is not kept after that.
     */
    private val currentUserName: String = context.getString(R.string.current_user_name)
    private val emptySnippetText: String = context.getString(R.string.conversation_empty_snippet)
    private val commentDeletedText: String = context.getString(R.string.comment_was_deleted)
    private val messageDeletedText: String = context.getString(R.string.conversation_message_was_deleted)
    private val botUnavailableText: String = context.getString(R.string.conversation_bot_unavailable)
    /**
     * Sender names and avatars are looked up here by creator id. An id missing from the map gives
     * no sender prefix and the default avatar.
     */
    lateinit var users: Map<Long, User>

    /**
     * A private conversation with no last message yields a snippet with null text. Any other
     * conversation goes to messageSnippet, which turns a missing last message into the
     * empty-conversation text.
     */
    fun conversationSnippet(conversation: Conversation): Snippet {
        return if (conversation.isPrivate && conversation.lastMessage == null) {
            Snippet(null)
        } else {
            messageSnippet(conversation.lastMessage as Message?, true)
        }
    }

    /**
     * The first attachment's label is used only when the content is null or empty and there is at
     * least one attachment; otherwise the content is used as is, even if null. The draft is always
     * credited to the current user.
     */
    fun draftSnippet(draft: Draft): Snippet {
        val text = when {
            draft.content.isNullOrEmpty() && !draft.attachments.isNullOrEmpty() -> {
                attachmentLabel(draft.attachments?.first())
            }
            else -> draft.content
        }
        return Snippet(text, currentUserId)
    }

    /**
     * All branches allow the current user's localized name as the prefix. The removed branch
     * passes no system message, so a deleted masked message is prefixed with the creator's name
     * rather than the mask's poster. The returned snippet carries neither creator nor avatar.
     */
    fun messageSnippet(message: Message?, prefixSender: Boolean): Snippet {
        val text = when {
            message == null -> emptySnippetText
            message.isRemoved -> formatContent(
                messageDeletedText,
                prefixSender,
                message.creator,
                allowCurrentUser = true
            )
            // A system message that is not a user mask is described whole by the factory and never
            // gets a sender prefix.
            message.systemMessage != null && !isUserMask(message.systemMessage as SystemMessage?) -> {
                systemMessageFactory.describeMessage(message)
            }
            // Only the first attachment is labelled. For example, an empty message with the file
            // report.pdf becomes the paperclip followed by report.pdf, prefixed by the sender when
            // asked.
            message.content.isEmpty() && !message.attachments.isNullOrEmpty() -> {
                formatContent(
                    attachmentLabel(message.attachments!!.first()),
                    prefixSender,
                    message.creator,
                    message.systemMessage as SystemMessage?,
                    true
                )
            }
            else -> formatContent(
                message.content, prefixSender, message.creator, message.systemMessage as SystemMessage?, true
            )
        }
        return Snippet(text)
    }

    /**
     * With a comment bundle, the snippet describes the comment and takes its creator and avatar.
     * Without one, it describes the post itself.
     */
    fun postSnippet(post: Post, comment: PostSnippetBundle?, prefixSender: Boolean): Snippet {
        if (comment != null) {
            val text: String =
                if (isThreadStatusChange(comment.systemMessage)) {
                    if (comment.isRemoved) {
                        systemMessageFactory.describeSnippet(comment)
                    } else {
                        val attachment = comment.attachment
                        if (comment.content.isNullOrEmpty() && attachment != null) {
                            formatSenderPrefix(
                                attachmentLabel(attachment),
                                systemMessageFactory.describeSnippet(comment)
                            )
                        } else if (comment.content.isNotEmpty()) {
                            formatSenderPrefix(
                                comment.content,
                                systemMessageFactory.describeSnippet(comment)
                            )
                        } else {
                            systemMessageFactory.describeSnippet(comment)
                        }
                    }
                } else when {
                    comment.isRemoved -> formatContent(
                        commentDeletedText,
                        prefixSender,
                        comment.creator,
                        comment.systemMessage
                    )
                    comment.systemMessage != null && !isUserMask(comment.systemMessage) -> {
                        systemMessageFactory.describeSnippet(comment)
                    }
                    comment.content.isNullOrEmpty() && comment.attachment != null -> {
                        formatContent(
                            attachmentLabel(comment.attachment),
                            prefixSender,
                            comment.creator,
                            comment.systemMessage
                        )
                    }
                    else -> {
                        formatContent(
                            comment.content,
                            prefixSender,
                            comment.creator,
                            comment.systemMessage
                        )
                    }
                }
            return Snippet(text, comment.creator, avatarFor(comment.creator, comment.systemMessage))
        }

        // Without a comment, the post itself is described.
        val systemMessage = post.systemMessage as SystemMessage?
        if (systemMessage != null && !isUserMask(systemMessage)) {
            // If the factory yields null, the post content is used, and then an empty string. No
            // sender prefix is added in this case.
            val text = systemMessageFactory.formatSystemMessage(systemMessage) ?: post.content ?: ""
            // Passing null means the avatar comes from the users map or the default, because this
            // system message is not a mask.
            return Snippet(text, post.creator, avatarFor(post.creator, null))
        }
        val text = when {
            // Here the system message is either null or a user mask, so a mask's poster can still
            // name the sender.
            post.content.isEmpty() && !post.attachments.isNullOrEmpty() -> {
                formatContent(
                    attachmentLabel(post.attachments!!.first()),
                    prefixSender,
                    post.creator,
                    systemMessage
                )
            }
            else -> formatContent(
                post.content,
                prefixSender,
                post.creator,
                systemMessage
            )
        }
        return Snippet(text, post.creator, avatarFor(post.creator, systemMessage))
    }

    /**
     * Dispatches on the type string and casts to the matching subclass. A mismatched subclass
     * throws ClassCastException and a null model fails checkNotNull. Unknown types return null,
     * and no search result is ever prefixed with a sender.
     */
    fun searchItemSnippet(item: SearchDetailItem): Snippet? {
        return when (item.type) {
            "comment" -> {
                val comment = checkNotNull((item as SearchDetailCommentItem).model)
                val systemMessage = comment.systemMessage as SystemMessage?
                val text = when {
                    comment.isRemoved -> formatContent(
                        commentDeletedText,
                        false,
                        comment.creator,
                        systemMessage
                    )
                    // Unlike postSnippet, thread status changes are not described by the factory
                    // here; they fall through to the attachment label or the content. The result
                    // carries no creator or avatar.
                    systemMessage != null &&
                            !isUserMask(systemMessage) && !isThreadStatusChange(systemMessage) -> {
                        systemMessageFactory.describeComment(comment)
                    }
                    comment.content.isEmpty() && !comment.attachments.isNullOrEmpty() -> {
                        formatContent(
                            attachmentLabel(comment.attachments!!.first()),
                            false,
                            comment.creator,
                            systemMessage
                        )
                    }
                    else -> formatContent(comment.content, false, comment.creator, systemMessage)
                }
                Snippet(text)
            }
            "conversation_message" -> {
                val message = checkNotNull((item as SearchDetailMessageItem).model)
                messageSnippet(message, false)
            }
            "thread" -> {
                val post = checkNotNull((item as SearchDetailPostItem).model)
                postSnippet(post, null, false)
            }
            else -> null
        }
    }

    fun userSnippet(user: User): Snippet {
        // Bots get the unavailable text only when botSpecial was set. Otherwise bots show
        // displayProfession like any other user.
        val text = if (user.bot && botSpecial) botUnavailableText else user.displayProfession
        return Snippet(text)
    }

    /**
     * A user-mask system message that has both a poster and an avatar URL supplies the avatar.
     * Otherwise the creator's user from users is used, and AvatarFactory.DEFAULT when the id is
     * unknown.
     */
    private fun avatarFor(creatorId: Long, systemMessage: SystemMessage?): Avatar {
        return if (isUserMask(systemMessage) && systemMessage?.poster != null && systemMessage.avatarUrl != null) {
            AvatarFactory.fromNameAndUrl(systemMessage.poster, systemMessage.avatarUrl)
        } else {
            val user = users[creatorId]
            val avatar = user?.let(AvatarFactory::fromUser)
            avatar ?: AvatarFactory.DEFAULT
        }
    }

    /**
     * A null attachment or a null file name yields an empty string, not a lone icon.
     */
    private fun attachmentLabel(attachment: Attachment?): String {
        return withAttachmentIcon(attachment?.fileName)
    }

    // Prefixes the text with a paperclip emoji; empty when there is no text.
    private fun withAttachmentIcon(text: String?): String {
        return if (text == null) {
            ""
        } else {
            "\uD83D\uDCCE$text"
        }
    }

    /**
     * For example, content "hi" with sender "Sam" gives "Sam: hi".
     */
    private fun formatSenderPrefix(content: String, senderName: String): String {
        return "$senderName: $content"
    }

    /**
     * The sender name is resolved in this order: the user-mask poster; then the localized
     * current-user name, only when allowCurrentUser is set and the creator is the current user;
     * then the short name from users.
     */
    private fun formatContent(
        content: String,
        prefixSender: Boolean,
        creatorId: Long,
        systemMessage: SystemMessage? = null,
        allowCurrentUser: Boolean = false
    ): String {
        return if (prefixSender) {
            val senderName = when {
                isUserMask(systemMessage) -> systemMessage!!.poster
                allowCurrentUser && creatorId == currentUserId -> currentUserName
                else -> {
                    val user = users[creatorId]
                    user?.shortName
                }
            }
            // A null name, such as for an unknown creator or a mask without a poster, returns the
            // content unprefixed.
            if (senderName != null) {
                formatSenderPrefix(content, senderName)
            } else {
                content
            }
        } else {
            content
        }
    }
}
