/*
 * Turns a post or a comment, with its attachments, reactions and system message, into the ordered
 * rows the comments adapter shows, each an AdapterItem with a numeric view type. createPostItems
 * and createCommentItems choose the kind of rows. Regular content is copied into a DataHolder and
 * passed to buildItems, which emits a header row and one row per attachment; system, deleted and
 * reference rows are built directly. Row ids come from an IdHolder that maps each row back to its
 * comment, post, attachment or system message, fed by one counter that the factory keeps across
 * calls.
 */
package com.zallano.db.loader.factory

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.db.loader.factory.util.IdHolder
import com.zallano.db.loader.factory.util.conclusionText as applyConclusion
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Attachment
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Group
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.model.Recipient
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.SystemMessage
import com.zallano.model.User
import com.zallano.ui.adapters.CommentsAdapter.AdapterItem
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.AppDateUtils
import com.zallano.util.AttachmentUtils
import com.zallano.util.ChannelUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.SystemMessageUtils
import com.zallano.util.ThemeUtils
import com.zallano.util.UrlUtils
import com.zallano.util.countRecipients
import com.zallano.markup.MarkupProcessor.Configuration
import com.zallano.util.toRecipients
import com.zallano.util.toSpannableStringBuilder
import com.zallano.viewmodel.factory.ReactionDataFactory
import java.util.Date

/**
 * context supplies strings and inline images, theme drives markup and colors, currentUserId is
 * passed to reference formatting and workspaceId goes into reference links.
 */
class CommentAdapterItemFactory(
        val context: Context,
        private val theme: Resources.Theme,
        private val markupProcessor: MarkupProcessor,
        private val referenceProviders: Map<ReferenceType, ReferenceProvider?>,
        private val reactionDataFactory: ReactionDataFactory,
        private val systemMessageContentFactory: SystemMessageContentFactory,
        private val currentUserId: Long,
        private val workspaceId: Long,
) {
    /**
     * These three lateinit maps must be assigned before a build path reads them, or Kotlin throws
     * UninitializedPropertyAccessException. buildItems reads userMap and groupMap,
     * createDeletedItems reads userMap, and createPostItems also reads channelMap.
     */
    lateinit var userMap: Map<Long, User>
    lateinit var groupMap: Map<Long, Group>
    lateinit var channelMap: Map<Long, Channel>

    /**
     * Every row built here carries the same name, avatar, recipients, reactions and rendered text,
     * so each row can draw itself alone. For example, content with three attachments gives types
     * 2, 6, 6, 7, while no content with three attachments gives 5, 6, 7.
     */
    private fun buildItems(
            data: DataHolder,
            attachments: Array<Attachment>?,
            modelState: ModelState,
            attachmentsWorkStatuses: Map<String, ModelState>,
            adapterIds: IdHolder<AdapterItem>,
            references: Set<Reference>,
    ): List<AdapterItem> {
        // Kept as an ArrayList because createPostItems casts the result and inserts into it.
        val items = ArrayList<AdapterItem>()

        val hasContent = data.content.isNotEmpty()
        // A null array and an empty array both count as having no attachments.
        val hasAttachments = attachments != null && attachments.isNotEmpty()

        // A conclusion without content or attachments produces no items
        if (data.conclusion && !hasContent && !hasAttachments) {
            return items
        }

        val recipients: Array<Recipient?> = data.recipientIds.toRecipients(data.groupIds, userMap, groupMap)
        val recipientCount: Int = countRecipients(
                data.recipientIds,
                data.groupIds,
                data.creator,
                userMap,
                groupMap)

        // The create-reaction icon is requested for every message rendered here.
        val reactions = reactionDataFactory.createReactionData(
                input = data.reactions,
                showCreateIcon = true)

        // Content gets full formatting, references resolved against the current user, and inline
        // images loaded through the context.
        val mut = markupProcessor.process(data.content, theme) {
            enableContentFormatting()
            enableBasicFormatting()
            enableReferences(referenceProviders, references, currentUserId)
            inlineImages(context)
        }
        var content: CharSequence = mut.text
        // Emoji sizing runs before the conclusion styling, so an emoji-only conclusion gets both.
        if (EmojiUtils.isEmojiOnly(content)) content = EmojiUtils.withAbsoluteSize(content)
        if (data.conclusion) content = applyConclusion(content, context, theme = theme)

        // The snippet is the processed text as a plain String, so spans are dropped. If it is
        // empty and an attachment array exists, the attachment names are joined instead.
        var contentPlain: CharSequence = mut.text.toString()
        if (contentPlain.isEmpty() && attachments != null) {
            contentPlain = AttachmentUtils.joinNames(attachments)
        }

        val poster = data.poster
        val avatarUrl = data.avatarUrl

        // Only when both poster and avatarUrl are set does the row show the integration name, its
        // avatar and userMask = true. If either is null, the creator's own name and avatar are
        // used.
        val (userName: CharSequence, avatar: Avatar, isIntegration: Boolean) = when {
            poster != null && avatarUrl != null -> {
                val name = EmojiUtils.replaceEmojiSpans(poster).toSpannableStringBuilder()
                // The start is recorded before appending, so the secondary-color span covers the
                // space and the integration label but not the name. For a poster of "Bot", the
                // span runs from index 3 to the end.
                val badgeStart = name.length
                val badge = " " + context.resources.getString(R.string.integration)
                name.append(badge)
                name.setSpan(
                        ForegroundColorSpan(ThemeUtils.getThemeColor(theme, android.R.attr.textColorSecondary)),
                        badgeStart, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                Triple(name, AvatarFactory.fromNameAndUrl(poster, avatarUrl), true)
            }
            else -> {
                // getValue throws NoSuchElementException if the creator id is missing from
                // userMap.
                val user = userMap.getValue(data.creator)
                Triple(EmojiUtils.replaceEmojiSpans(user.name), AvatarFactory.fromUser(user), false)
            }
        }

        // A message that is still sending shows no date.
        val creationDate = when (modelState) {
            ModelState.SENDING -> null
            else -> data.date
        }

        // The header is skipped only when there are attachments and no content. A message with
        // neither content nor attachments still gets a type 0 row.
        if (hasContent || !hasAttachments) {
            items.add(AdapterItem(
                    type = if (hasAttachments) 2 else 0,
                    adapterId = adapterIds.getId(data.adapterIdKey),
                    modelId = data.modelId,
                    objectIndex = data.objIndex,
                    date = creationDate,
                    edited = data.edited,
                    userName = userName,
                    userAvatar = avatar,
                    creator = data.creator,
                    post = data.post,
                    groups = data.groupIds,
                    recipients = data.recipientIds,
                    recipientArray = recipients,
                    content = data.content,
                    text = content,
                    snippet = contentPlain,
                    recipientCount = recipientCount,
                    modelHasAttachments = hasAttachments,
                    reactionData = reactions,
                    integrationUrl = data.integrationUrl,
                    userMask = isIntegration,
                    state = modelState))
        }

        if (hasAttachments) {
            // This index is only used inside the non-empty branch, so the ?: 0 fallback never
            // applies here.
            val lastAttachmentIndex = (attachments?.size ?: 0) - 1
            attachments?.forEachIndexed { index, attachment ->
                // 4: single attachment, 5: first attachment, 6: middle attachment, 7: last attachment
                val adapterItemViewType = when {
                    // A lone attachment closes the group as type 7 when a header sits above it,
                    // and stands alone as type 4 otherwise.
                    index == 0 && attachments.size == 1 -> {
                        if (hasContent) 7
                        else 4
                    }
                    // The first of several attachments continues the header (6) or opens the group
                    // (5).
                    index == 0 -> {
                        if (hasContent) 6
                        else 5
                    }
                    lastAttachmentIndex == index -> 7
                    else -> 6
                }

                // Attachment rows are keyed by the attachment object and use its title as snippet.
                // attachmentsWorkStatuses.getValue throws if the map has no entry for an
                // attachment id.
                items.add(AdapterItem(
                        type = adapterItemViewType,
                        adapterId = adapterIds.getId(attachment),
                        modelId = data.modelId,
                        objectIndex = data.objIndex,
                        state = modelState,
                        date = creationDate,
                        edited = data.edited,
                        userName = userName,
                        creator = data.creator,
                        userAvatar = avatar,
                        post = data.post,
                        groups = data.groupIds,
                        recipients = data.recipientIds,
                        recipientArray = recipients,
                        content = data.content,
                        text = content,
                        snippet = AttachmentUtils.getTitle(attachment),
                        recipientCount = recipientCount,
                        modelHasAttachments = hasAttachments,
                        reactionData = reactions,
                        integrationUrl = data.integrationUrl,
                        attachment = attachment,
                        attachmentState = attachmentsWorkStatuses.getValue(attachment.attachmentId)))
            }
        }

        return items
    }

    /**
     * Type 12 row with no modelId; the text is the comment's system description, rendered with
     * basic and system formatting only.
     */
    private fun createSystemItems(
            comment: Comment,
            adapterId: Long,
    ): List<AdapterItem> {
        val content = markupProcessor.process(systemMessageContentFactory.describeComment(comment), theme) {
            enableBasicFormatting()
            enableSystemFormatting()
        }.text

        return listOf(AdapterItem(
                type = 12,
                adapterId = adapterId,
                objectIndex = comment.objIndex,
                text = content,
                systemMessageIcon = SystemMessageUtils.getSystemMessageIcon(comment.systemMessage)))
    }

    /**
     * A type 11 row with fixed deleted-comment text. Unlike buildItems, this uses a nullable
     * lookup, so a creator missing from userMap leaves the name and avatar null instead of
     * throwing.
     */
    private fun createDeletedItems(
            comment: Comment,
            modelState: ModelState,
            adapterId: Long,
    ): List<AdapterItem> {
        val creator = userMap[comment.creator]
        return listOf(AdapterItem(
                type = 11,
                adapterId = adapterId,
                modelId = comment.modelId,
                objectIndex = comment.objIndex,
                userAvatar = if (creator != null) AvatarFactory.fromUser(creator) else null,
                userName = creator?.name,
                text = context.getString(R.string.comment_was_deleted),
                state = modelState))
    }

    // Item types: 0 and 2 header, 4 to 7 attachments, 11 deleted comment, 12 system message, 13 system reference
    private fun commentIdHolder(
            systemMessage: SystemMessage?,
            model: Any,
            attachments: Array<Attachment>?,
            existingAdapterItems: List<AdapterItem>?,
    ): IdHolder<AdapterItem> = IdHolder(
            idProvider = idProvider,
            keyModelSelector = { item ->
                when (item.type) {
                    // Header and deleted rows are keyed by the comment or post itself, matching
                    // the getId calls made for those rows.
                    0, 2, 11 -> model
                    4, 5, 6, 7 -> {
                        // An attachment row without an attachment makes requireNotNull throw
                        // IllegalArgumentException.
                        val attachmentId = requireNotNull(item.attachment?.attachmentId)
                        // The key is the matching attachment in the current array, or null if no
                        // attachment there has that id.
                        attachments?.firstOrNull { it.attachmentId == attachmentId }
                    }
                    // System and reference rows are keyed by the system message.
                    12, 13 -> systemMessage
                    else -> null
                }
            },
            idExtractor = { it.adapterId },
            previous = existingAdapterItems)

    /**
     * The branches are tested in order and the first match wins. So a removed thread-status
     * comment becomes a system row plus a deleted row, and any other removed comment becomes only
     * a deleted row, even if it has a user-mask or reference message. The default adapterIds is
     * built from comment.systemMessage, not from the systemMessage argument.
     */
    fun createCommentItems(
            comment: Comment,
            modelState: ModelState,
            attachmentWorkStatuses: Map<String, ModelState>,
            references: Set<Reference>,
            referenceTargetPostMap: Map<Long, Post>,
            existingAdapterItems: List<AdapterItem>? = null,
            systemMessage: SystemMessage? = comment.systemMessage,
            adapterIds: IdHolder<AdapterItem> = commentIdHolder(
                    comment.systemMessage,
                    comment,
                    comment.attachments,
                    existingAdapterItems),
    ): List<AdapterItem> {
        val items = when {
            comment.removed && SystemMessageUtils.isThreadStatusChange(systemMessage) -> {
                // an off-chance where a comment containing a system message gets deleted.
                createSystemItems(comment, adapterIds.getId(systemMessage!!)) +
                        createDeletedItems(comment, modelState, adapterIds.getId(comment))
            }
            // The system row comes first, followed by the regular rows. The conclusion flag is set
            // only for THREAD_CLOSED, so a closing comment with no content and no attachments
            // yields just the system row.
            SystemMessageUtils.isThreadStatusChange(systemMessage) -> {
                createSystemItems(comment, adapterIds.getId(systemMessage!!)) + buildItems(
                        createCommentHolder(comment, hasReactions = systemMessage?.type == "THREAD_CLOSED"),
                        comment.attachments,
                        modelState,
                        attachmentWorkStatuses,
                        adapterIds,
                        references)
            }
            // This branch is reached only when the system message is not a thread status change.
            comment.removed -> createDeletedItems(comment, modelState, adapterIds.getId(comment))
            // The system message supplies poster, avatarUrl and url, so the header shows the
            // integration identity when both poster and avatarUrl are set. Reactions stay off.
            SystemMessageUtils.isUserMask(systemMessage) -> {
                buildItems(
                        createCommentHolder(comment, systemMessage, hasReactions = false),
                        comment.attachments,
                        modelState,
                        attachmentWorkStatuses,
                        adapterIds,
                        references)
            }
            // Builds a single type 13 row with a title line and a link to the referenced post or
            // comment.
            SystemMessageUtils.isReference(systemMessage) -> {
                val adapterId = adapterIds.getId(systemMessage!!)
                val targetChannelId = comment.systemMessage?.channelId
                val targetPostId = comment.systemMessage?.postId
                val targetCommentId = comment.systemMessage?.commentId

                // A post in referenceTargetPostMap supplies its current title; otherwise the title
                // stored in the system message is used.
                val targetTitle = when {
                    targetPostId != null && referenceTargetPostMap.containsKey(targetPostId) -> {
                        referenceTargetPostMap[targetPostId]?.title
                    }
                    else -> comment.systemMessage?.targetTitle
                }

                // With channel, post and comment ids, a comment link is built. Without a comment
                // id, a thread link is built. A missing channel or post id throws
                // IllegalArgumentException and aborts the whole call.
                val messageLink = when {
                    targetChannelId != null
                            && targetPostId != null
                            && targetCommentId != null -> UrlUtils.buildUrl(
                            workspaceId,
                            targetChannelId,
                            targetPostId,
                            targetCommentId,
                            0L,
                            0L)
                    targetChannelId != null && targetPostId != null -> {
                        UrlUtils.buildThreadUrl(
                                targetPostId,
                                targetChannelId,
                                workspaceId)
                    }
                    else -> throw IllegalArgumentException("broken system message: $comment")
                }

                // The link template is filled first and then passed through markup, so the title
                // and link are formatted like any system text.
                val content = markupProcessor.process(
                        Phrase.from(context, R.string.template_link)
                                .put("title", targetTitle)
                                .put("link", messageLink)
                                .format().toString(),
                        theme) {
                    enableBasicFormatting()
                    enableSystemFormatting()
                }.text

                // The title combines the comment's system description with the comment's creation
                // time as relative text.
                val title = markupProcessor.process(
                        Phrase.from(context, R.string.template_post_reference_title)
                                .put("title", systemMessageContentFactory.describeComment(comment))
                                .put("date", AppDateUtils.formatRelativeTime(context, comment.created))
                                .format().toString(),
                        theme) {
                    enableBasicFormatting()
                    enableSystemFormatting()
                }.text

                listOf(AdapterItem(
                        type = 13,
                        adapterId = adapterId,
                        objectIndex = comment.objIndex,
                        text = content,
                        title = title,
                        systemMessageIcon = SystemMessageUtils.getSystemMessageIcon(comment.systemMessage)))
            }
            // Any remaining system message renders as a plain type 12 row with no content rows.
            systemMessage != null -> createSystemItems(comment, adapterIds.getId(systemMessage!!))
            else -> buildItems(
                    createCommentHolder(comment),
                    comment.attachments,
                    modelState,
                    attachmentWorkStatuses,
                    adapterIds,
                    references)
        }

        return items
    }

    /**
     * Post rows always go through buildItems, with the integration identity only for user-mask
     * messages, and are then topped with a title row.
     */
    fun createPostItems(
            post: Post,
            modelState: ModelState,
            attachmentWorkStatuses: Map<String, ModelState>,
            references: Set<Reference>,
            existingAdapterItems: List<AdapterItem>? = null,
            systemMessage: SystemMessage? = post.systemMessage,
            adapterIds: IdHolder<AdapterItem> = commentIdHolder(
                    post.systemMessage,
                    post,
                    post.attachments,
                    existingAdapterItems),
    ): List<AdapterItem> {
        // A post holder always has conclusion = false, so buildItems never takes its early empty
        // return here and always returns its ArrayList.
        val items = buildItems(
                if (SystemMessageUtils.isUserMask(systemMessage)) createPostHolder(post, systemMessage)
                else createPostHolder(post),
                post.attachments,
                modelState,
                attachmentWorkStatuses,
                adapterIds,
                references)

        // The channel may be missing from channelMap; the nullable value is passed to
        // buildChannelLabel as is.
        val postChannel = channelMap[post.channelId]
        val title = EmojiUtils.replaceEmojiSpans(post.title)
        val channelText = ChannelUtils.buildChannelLabel(
                postChannel,
                context,
                true)

        (items as ArrayList<AdapterItem>).add(0, AdapterItem(
                type = 10,
                adapterId = -3,
                post = true,
                snippet = channelText,
                title = title))

        // The list starts with the type 10 title row under the fixed id -3, followed by the post
        // header, which idProvider gives id -2, and then the attachment rows.
        return items
    }

    /**
     * The conclusion flag is taken from hasReactions. Without a systemMessage, poster, avatarUrl
     * and url stay null, so the header uses the creator's own identity.
     */
    private fun createCommentHolder(
            comment: Comment,
            systemMessage: SystemMessage? = null,
            hasReactions: Boolean = false,
    ) = DataHolder(
            adapterIdKey = comment,
            post = false,
            modelId = comment.modelId,
            objIndex = comment.objIndex,
            creator = comment.creator,
            recipientIds = comment.recipients,
            groupIds = comment.groups,
            date = comment.created,
            edited = comment.lastEdited != null,
            conclusion = hasReactions,
            content = comment.content,
            poster = systemMessage?.poster,
            avatarUrl = systemMessage?.avatarUrl,
            integrationUrl = systemMessage?.url,
            reactions = comment.reactions,
    )

    /**
     * Posts use objIndex -1 and are never treated as a conclusion.
     */
    private fun createPostHolder(
            post: Post,
            systemMessage: SystemMessage? = null,
    ) = DataHolder(
            adapterIdKey = post,
            post = true,
            modelId = post.modelId,
            objIndex = -1,
            creator = post.creator,
            recipientIds = post.recipients,
            groupIds = post.groups,
            date = post.created,
            edited = post.lastEdited != null,
            conclusion = false,
            content = post.content,
            poster = systemMessage?.poster,
            avatarUrl = systemMessage?.avatarUrl,
            integrationUrl = systemMessage?.url,
            reactions = post.reactions,
    )

    /**
     * A single counter shared by every IdHolder this factory creates. It increases on each id
     * request for a key that is not a Post and is never reset here.
     */
    var nextId = 0L

    // Posts always get the fixed id -2, everything else a new sequential id
    private val idProvider: (Any) -> Long = { if (it is Post) -2L else nextId++ }

    /**
     * Holds the fields that posts and comments share, so buildItems can render either. edited is
     * true when lastEdited is non-null.
     */
    data class DataHolder(
            val adapterIdKey: Any,
            val post: Boolean,
            val modelId: Long,
            val objIndex: Long,
            val creator: Long,
            val recipientIds: LongArray,
            val groupIds: LongArray,
            val date: Date,
            val edited: Boolean,
            val conclusion: Boolean,
            val content: String,
            val poster: String?,
            val avatarUrl: String?,
            val integrationUrl: String?,
            val reactions: Map<String, LongArray>,
    )
}
