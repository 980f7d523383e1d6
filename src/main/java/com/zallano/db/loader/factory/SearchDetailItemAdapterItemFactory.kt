/*
 * Converts one search result entry (a thread post, a comment, a conversation message or a
 * collapsed range of them) into the rows a search detail list shows. createItemsForSearchItem
 * dispatches on the entry's type string, builds an IdHolder for that entry and hands the work to
 * createAdapterItems (header plus attachment rows), createPlaceholderItems (removed content) or
 * createSystemItems (status text), or builds a single expander row itself. userMap and groupMap
 * must be assigned before any call, because the row builders read them directly. Ids come from one
 * counter that lives as long as this factory and is shared by every call.
 */
package com.zallano.db.loader.factory

import android.content.Context
import android.content.res.Resources
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.db.loader.factory.util.IdHolder
import com.zallano.db.loader.factory.util.conclusionText as formatConclusion
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Attachment
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Group
import com.zallano.model.Post
import com.zallano.model.Recipient
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.SearchDetailCommentItem
import com.zallano.model.SearchDetailExpanderItem
import com.zallano.model.SearchDetailItem
import com.zallano.model.SearchDetailMessageItem
import com.zallano.model.SearchDetailPostItem
import com.zallano.model.SystemMessage
import com.zallano.model.User
import com.zallano.ui.adapters.SearchDetailItemAdapter.AdapterItem
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.Snippet
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.SystemMessageUtils
import com.zallano.util.UrlUtils
import com.zallano.util.collectUserIds
import com.zallano.util.toRecipients
import com.zallano.viewmodel.factory.ReactionDataFactory
import java.util.Date

class SearchDetailItemAdapterItemFactory(
    private val context: Context,
    private val theme: Resources.Theme,
    private val markupProcessor: MarkupProcessor,
    private val referenceProviders: Map<ReferenceType, ReferenceProvider?>,
    private val reactionDataFactory: ReactionDataFactory,
    private val systemMessageContentFactory: SystemMessageContentFactory,
    private val currentUserId: Long
) {
    /**
     * Counter behind idProvider; it only ever increases, so ids handed out by one factory instance
     * never repeat across search items.
     */
    private var nextId: Long = 0
    /**
     * Ignores its argument and post-increments: the first call returns 0, the next 1, and so on.
     */
    private val idProvider: (Any) -> Long = { nextId++ }

    /**
     * Lookups use getValue, which throws when the creator id is absent, so this map must hold
     * every creator of a non-masked item.
     */
    lateinit var userMap: Map<Long, User>
    lateinit var groupMap: Map<Long, Group>
    lateinit var channelMap: Map<Long, Channel>

    /**
     * Builds at most one header row followed, when expanded, by one row per attachment; every row
     * repeats the poster, recipients, text, snippet and reactions, so any of them carries the full
     * context of the item.
     */
    private fun createAdapterItems(
        dataHolder: DataHolder,
        expanded: Boolean,
        highlights: List<String>?,
        idHolder: IdHolder<AdapterItem>,
        references: Set<Reference>
    ): List<AdapterItem> {
        val posterName: String
        val posterAvatar: Avatar?
        val userMask: Boolean
        // A masked identity applies only when both the poster name and avatar URL are present;
        // otherwise the creator is resolved through userMap and userMask stays false.
        if (dataHolder.poster != null && dataHolder.avatarUrl != null) {
            posterName = dataHolder.poster
            posterAvatar = AvatarFactory.fromNameAndUrl(posterName, dataHolder.avatarUrl)
            userMask = true
        } else {
            // Throws NoSuchElementException if the creator is not in userMap.
            val user = userMap.getValue(dataHolder.creator)
            posterName = user.name
            posterAvatar = AvatarFactory.fromUser(user)
            userMask = false
        }

        val contentPresent = dataHolder.content.isNotEmpty()
        val hasAttachments = dataHolder.attachments.isNotEmpty()
        // A closing comment with neither text nor attachments yields no rows, so the status change
        // branch then returns only the system row.
        if (dataHolder.conclusion && !contentPresent && !hasAttachments) {
            return listOf()
        }

        // Recipients are resolved only if either id array exists; with both null the row gets a
        // null array.
        val recipientsArray: Array<Recipient>?
        if (dataHolder.recipients != null || dataHolder.groups != null) {
            recipientsArray = toRecipients(dataHolder.recipients, dataHolder.groups, userMap, groupMap)
        } else {
            recipientsArray = null
        }

        val recipientCount: Int
        if (dataHolder.recipients != null || dataHolder.groups != null) {
            // The count combines user and group recipients together with the creator id, resolved
            // against both maps; it falls back to 0 when there is nothing to count.
            recipientCount = collectUserIds(dataHolder.recipients, dataHolder.groups, dataHolder.creator,
                    userMap, groupMap)
        } else {
            recipientCount = 0
        }

        // Full content uses content formatting, and highlights are applied only when a list is
        // given; an empty list is still passed through.
        val parsed = markupProcessor.process(dataHolder.content, theme) {
            contentFormatting()
            defaultFormatting()
            useReferences(referenceProviders, references, currentUserId)
            if (highlights !== null) {
                highlight(highlights)
            }
        }.toCharSequence()
        var itemText: CharSequence = parsed
        // Conclusion text wraps the already parsed markup rather than the raw content.
        if (dataHolder.conclusion) {
            itemText = formatConclusion(parsed, context, theme)
        }

        // The snippet is parsed with inline formatting and never highlighted, unlike the full
        // text.
        val parsedSnippet = markupProcessor.process(dataHolder.snippet, theme) {
            snippetFormatting()
            inlineFormatting()
            defaultFormatting()
            useReferences(referenceProviders, references, currentUserId)
        }.toSnippet()

        // Ids that do not apply to the item are -1, for example a post passes -1 for comment,
        // conversation and message ids.
        val itemContentLink = UrlUtils.buildUrl(dataHolder.workspaceId, dataHolder.channelId, dataHolder.postId,
                dataHolder.commentId, dataHolder.conversationId, dataHolder.messageId)

        return mutableListOf<AdapterItem>().apply {
            val reactionData = reactionDataFactory.createReactionData(dataHolder.reactions, false)

            // No separate header item when there is no content and the attachments are shown expanded.
            val hasConvoHeader = !contentPresent && expanded && hasAttachments
            if (!hasConvoHeader) {
                // Header type: collapsed gives 1 whatever the attachments, expanded without
                // attachments 2, expanded with content and attachments 3.
                val headerViewType = when {
                    expanded && hasAttachments -> 3
                    expanded -> 2
                    else -> 1
                }
                this += AdapterItem(
                        adapterId = idHolder.getId(dataHolder.model),
                        type = headerViewType,
                        index = dataHolder.index,
                        userName = posterName,
                        userAvatar = posterAvatar,
                        userMask = userMask,
                        creator = dataHolder.creator,
                        groups = dataHolder.groups,
                        recipients = dataHolder.recipients,
                        recipientArray = recipientsArray,
                        recipientCount = recipientCount,
                        date = dataHolder.date,
                        edited = dataHolder.edited,
                        text = itemText,
                        contentLink = itemContentLink,
                        integrationUrl = dataHolder.integrationUrl,
                        snippet = parsedSnippet,
                        reactionData = reactionData
                )
            }
            // Attachment rows exist only when expanded; collapsed items keep their attachments out
            // of the list.
            if (expanded && hasAttachments) {
                val lastIndex = dataHolder.attachments.lastIndex
                // If there's content, then the first attachment will be shown together w/ the
                // content.
                val pureAttachmentsOffset = if (contentPresent) 1 else 0
                // True when there is exactly one attachment.
                val onlyOversAttachment = lastIndex == 0
                // Trace: content plus three attachments gives offset 1, so index 0 is 6, index 1
                // is 6, index 2 is 7; no content and three attachments gives 5, 6, 7; a single
                // attachment is 7 with content and 4 without.
                dataHolder.attachments.forEachIndexed { index, attachment ->
                    val viewType = when {
                        // Single attachment below text
                        onlyOversAttachment && contentPresent -> 7
                        // Single attachment no text
                        onlyOversAttachment -> 4
                        // Attachment below text
                        index == pureAttachmentsOffset - 1 -> 6
                        // First of multiple attachments w/o text
                        index == 0 -> 5
                        // End of multiple linked atts
                        index == lastIndex -> 7
                        // Others
                        else -> 6
                    }
                    // Attachment rows are keyed by the attachment object, so their ids are
                    // independent of the header row's.
                    this += AdapterItem(
                            adapterId = idHolder.getId(attachment),
                            index = dataHolder.index,
                            type = viewType,
                            userName = posterName,
                            userAvatar = posterAvatar,
                            userMask = userMask,
                            creator = dataHolder.creator,
                            groups = dataHolder.groups,
                            recipients = dataHolder.recipients,
                            recipientArray = recipientsArray,
                            recipientCount = recipientCount,
                            date = dataHolder.date,
                            edited = dataHolder.edited,
                            attachment = attachment,
                            text = itemText,
                            contentLink = itemContentLink,
                            integrationUrl = dataHolder.integrationUrl,
                            snippet = parsedSnippet,
                            reactionData = reactionData
                    )
                }
            }
        }
    }

    /**
     * Row standing in for removed content: type 8 when expanded, 1 when collapsed, with the same
     * text used as body and snippet.
     */
    @Suppress("DuplicatedCode")
    private fun createPlaceholderItems(
        index: Long,
        creatorId: Long,
        date: Date,
        text: CharSequence,
        expanded: Boolean,
        adapterId: Long
    ): List<AdapterItem> {
        // Plain lookup instead of getValue, so an unknown creator leaves the name and avatar null
        // rather than throwing.
        val creator = userMap[creatorId]
        return listOf(
                AdapterItem(
                        adapterId = adapterId,
                        type = if (expanded) 8 else 1,
                        index = index,
                        userName = creator?.name,
                        userAvatar = creator?.let(AvatarFactory::fromUser),
                        date = date,
                        text = text,
                        snippet = text
                )
        )
    }

    /**
     * Produces one row of type 9 carrying the formatted system text and its icon; no content,
     * attachments or poster are set.
     */
    private fun createSystemItems(
        systemMessageText: String,
        index: Long,
        systemMessage: SystemMessage?,
        highlights: List<String>?,
        idHolder: IdHolder<AdapterItem>,
    ): List<AdapterItem> {
        val parsed = markupProcessor.process(systemMessageText, theme) {
            defaultFormatting()
            systemMessageFormatting()
            if (highlights !== null) {
                highlight(highlights)
            }
        }.toCharSequence()

        // checkNotNull throws IllegalStateException when no system message is passed, so callers
        // must only use this for items that have one.
        return listOf(
                AdapterItem(
                        adapterId = idHolder.getId(checkNotNull(systemMessage)),
                        type = 9,
                        index = index,
                        text = parsed,
                        systemMessageIcon = SystemMessageUtils.getSystemMessageIcon(systemMessage)
                )
        )
    }

    /**
     * Flattens a post, comment or message into the fields createAdapterItems reads; ids that do
     * not apply are -1 and model is the object the header row's id is keyed by.
     */
    private class DataHolder(
        val model: Any,
        val workspaceId: Long,
        val channelId: Long,
        val postId: Long,
        val commentId: Long,
        val conversationId: Long,
        val messageId: Long,
        val index: Long,
        val creator: Long,
        val groups: LongArray?,
        val recipients: LongArray?,
        val date: Date,
        val edited: Boolean,
        val conclusion: Boolean,
        val content: String,
        val attachments: Array<out Attachment>,
        val reactions: Map<String, LongArray>?,
        val poster: String?,
        val avatarUrl: String?,
        val integrationUrl: String?,
        val snippet: String
    ) {
        companion object {
            /**
             * A post always has index -1 and is never a conclusion; poster, avatar and integration
             * URL come only from a system message passed in.
             */
            fun fromPost(post: Post, snippet: Snippet, systemMessage: SystemMessage?): DataHolder = DataHolder(
                    model = post,
                    workspaceId = post.workspaceId,
                    channelId = post.channelId,
                    postId = post.modelId,
                    commentId = -1,
                    conversationId = -1,
                    messageId = -1,
                    index = -1,
                    creator = post.creator,
                    groups = post.groups,
                    recipients = post.recipients,
                    date = post.created,
                    edited = post.lastEdited != null,
                    conclusion = false,
                    content = post.content,
                    attachments = post.attachments,
                    reactions = post.reactions,
                    poster = systemMessage?.poster,
                    avatarUrl = systemMessage?.avatarUrl,
                    integrationUrl = systemMessage?.url,
                    snippet = requireNotNull(snippet.text)
            )

            /**
             * By default there is no masked identity and no conclusion; the status change branch
             * sets conclusion, the masked branch passes the system message.
             */
            fun fromComment(comment: Comment, snippet: Snippet, systemMessage: SystemMessage? = null, conclusion: Boolean = false): DataHolder = DataHolder(
                    model = comment,
                    workspaceId = comment.workspaceId,
                    channelId = comment.channelId,
                    postId = comment.postId,
                    commentId = comment.modelId,
                    conversationId = -1,
                    messageId = -1,
                    index = comment.objIndex,
                    creator = comment.creator,
                    groups = comment.groups,
                    recipients = comment.recipients,
                    date = comment.created,
                    edited = comment.lastEdited != null,
                    conclusion = conclusion,
                    content = comment.content,
                    attachments = comment.attachments,
                    reactions = comment.reactions,
                    poster = systemMessage?.poster,
                    avatarUrl = systemMessage?.avatarUrl,
                    integrationUrl = systemMessage?.url,
                    snippet = requireNotNull(snippet.text)
            )
        }
    }

    /**
     * Returns the rows for one entry, or null when its type string matches none of the known
     * types.
     */
    fun createItemsForSearchItem(
        searchItem: SearchDetailItem,
        snippet: Snippet?,
        referenceSet: Set<Reference>,
        oldItems: List<AdapterItem>?,
    ): List<AdapterItem>? {
        when (searchItem.type) {
            TYPE_THREAD -> {
                // The cast throws ClassCastException if the type string and the class of the entry
                // disagree; the same holds in every branch.
                searchItem as SearchDetailPostItem
                val post = checkNotNull(searchItem.model)
                checkNotNull(snippet)

                // The system message is forwarded only when it masks the poster; any other kind is
                // dropped so the header falls back to the real creator.
                val systemMessage = post.systemMessage as SystemMessage?
                val dataHolder: DataHolder = if (SystemMessageUtils.isUserMask(systemMessage)) {
                    DataHolder.fromPost(post, snippet, systemMessage)
                } else {
                    DataHolder.fromPost(post, snippet, null)
                }

                // Map for IDs
                val attachments = post.attachments

                // The mapping lambda sends header, collapsed and placeholder types to the post,
                // attachment types to the attachment with the same attachmentId (null if it no
                // longer exists) and type 9 to the system message.
                val idHolder = IdHolder<AdapterItem>(idProvider, { item ->
                    when (item.type) {
                        0, 1, 2, 3, 8 -> post
                        4, 5, 6, 7 -> {
                            // Throws if a row of an attachment type carries no attachment id.
                            val attachmentId = requireNotNull(item.attachment?.attachmentId)
                            attachments.firstOrNull { it.attachmentId == attachmentId }
                        }
                        9 -> systemMessage
                        else -> null
                    }
                }, { it.adapterId }, oldItems)

                // Create messages
                return createAdapterItems(dataHolder, searchItem.isExpanded, searchItem.highlights, idHolder, referenceSet)
            }
            TYPE_COMMENT -> {
                searchItem as SearchDetailCommentItem
                val comment = checkNotNull(searchItem.model)
                checkNotNull(snippet)

                val systemMessage = comment.systemMessage as SystemMessage?

                // Map for IDs
                val attachments = comment.attachments
                val idHolder = IdHolder<AdapterItem>(idProvider, { item ->
                    when (item.type) {
                        0, 1, 2, 3, 8 -> comment
                        4, 5, 6, 7 -> {
                            val attachmentId = requireNotNull(item.attachment?.attachmentId)
                            attachments.firstOrNull { it.attachmentId == attachmentId }
                        }
                        9 -> systemMessage
                        else -> null
                    }
                }, { it.adapterId }, oldItems)

                // Branch order matters: a removed status change must be checked before the general
                // status change and removed checks, so it shows the status text with a deletion
                // placeholder instead of the body.
                if (comment.removed && SystemMessageUtils.isThreadStatusChange(systemMessage)) {
                    val items = createSystemItems(systemMessageContentFactory.describeComment(comment), comment.objIndex, systemMessage,
                            searchItem.highlights, idHolder)
                    val placeholderText = context.getString(R.string.comment_was_deleted)
                    val placeholderItems = createPlaceholderItems(comment.objIndex, comment.creator, comment.created, placeholderText, searchItem.isExpanded,
                            idHolder.getId(comment))
                    return items + placeholderItems
                } else if (SystemMessageUtils.isThreadStatusChange(systemMessage)) {
                    // Show status change msg (** Opened **) AND message body below.
                    val items = createSystemItems(systemMessageContentFactory.describeComment(comment), comment.objIndex, systemMessage,
                            searchItem.highlights, idHolder)
                    // Only a system message of type THREAD_CLOSED turns the body into a
                    // conclusion; the status text row comes first, then the body rows.
                    val dataHolder = DataHolder.fromComment(comment, snippet, conclusion = systemMessage?.type == TYPE_THREAD_CLOSED)
                    return items + createAdapterItems(dataHolder, searchItem.isExpanded, searchItem.highlights, idHolder, referenceSet)
                } else if (comment.removed) {
                    // A plain removed comment shows its snippet text as the placeholder, and
                    // requireNotNull throws if that text is null.
                    return createPlaceholderItems(comment.objIndex, comment.creator, comment.created, requireNotNull(snippet.text), searchItem.isExpanded,
                            idHolder.getId(comment))
                } else if (SystemMessageUtils.isUserMask(systemMessage)) {
                    val dataHolder = DataHolder.fromComment(comment, snippet, systemMessage = systemMessage)
                    return createAdapterItems(dataHolder, searchItem.isExpanded, searchItem.highlights, idHolder, referenceSet)
                } else if (systemMessage != null) {
                    return createSystemItems(systemMessageContentFactory.describeComment(comment), comment.objIndex, systemMessage,
                            searchItem.highlights, idHolder)
                } else {
                    val dataHolder = DataHolder.fromComment(comment, snippet)
                    return createAdapterItems(dataHolder, searchItem.isExpanded, searchItem.highlights, idHolder, referenceSet)
                }
            }
            TYPE_CONVERSATION_MESSAGE -> {
                searchItem as SearchDetailMessageItem
                val message = checkNotNull(searchItem.model)
                checkNotNull(snippet)

                val systemMessage = message.systemMessage as SystemMessage?
                // Map for IDs
                val attachments = message.attachments
                val idHolder = IdHolder<AdapterItem>(idProvider, { item ->
                    when (item.type) {
                        0, 1, 2, 3, 8 -> message
                        4, 5, 6, 7 -> {
                            val attachmentId = requireNotNull(item.attachment?.attachmentId)
                            attachments.firstOrNull { it.attachmentId == attachmentId }
                        }
                        9 -> systemMessage
                        else -> null
                    }
                }, { it.adapterId }, oldItems)

                // Unlike comments, messages have no status change or masked identity case.
                if (message.removed) {
                    return createPlaceholderItems(message.objIndex, message.creator, message.posted, requireNotNull(snippet.text), searchItem.isExpanded,
                            idHolder.getId(message))
                } else if (systemMessage != null) {
                    return createSystemItems(systemMessageContentFactory.describeMessage(message), message.objIndex, systemMessage,
                            searchItem.highlights, idHolder)
                } else {
                    // Positional arguments: channel, post and comment ids are -1, groups and
                    // recipients null (so no recipient rows), no conclusion, and null poster,
                    // avatar and integration URL, so the creator is taken from userMap.
                    val dataHolder = DataHolder(message, message.workspaceId, -1, -1, -1, message.conversationId, message.modelId, message.objIndex, message.creator, null,
                            null, message.posted, message.lastEdited != null, false, message.content, @Suppress("UNCHECKED_CAST") (message.attachments as Array<Attachment>),
                            message.reactions, null, null, null, requireNotNull(snippet.text))
                    return createAdapterItems(dataHolder, searchItem.isExpanded, searchItem.highlights, idHolder, referenceSet)
                }
            }
            // Collapsed run of comments or messages shown as one expandable row.
            TYPE_COMMENT_RANGE, TYPE_CONVERSATION_MESSAGE_RANGE -> {
                searchItem as SearchDetailExpanderItem
                // Map for IDs
                val attachments: Array<Attachment>? = null
                val systemMessage: SystemMessage? = null
                // With no attachments and no system message here, only the header-like types map
                // back to the entry itself.
                val idHolder = IdHolder<AdapterItem>(idProvider, { item ->
                    when (item.type) {
                        0, 1, 2, 3, 8 -> searchItem
                        4, 5, 6, 7 -> {
                            val attachmentId = requireNotNull(item.attachment?.attachmentId)
                            attachments?.firstOrNull { it.attachmentId == attachmentId }
                        }
                        9 -> systemMessage
                        else -> null
                    }
                }, { it.adapterId }, oldItems)
                val messageHint = if (searchItem.type == TYPE_CONVERSATION_MESSAGE_RANGE) {
                    R.plurals.search_expander_message
                } else {
                    R.plurals.search_expander_comment
                }
                // Inclusive range: indexStart 5 and indexEnd 9 give 5 hidden items.
                val counter = searchItem.indexEnd - searchItem.indexStart + 1
                // The plural form is chosen by the count, then the counter placeholder in it is
                // filled with the same number.
                val text = context.resources.getQuantityString(messageHint, counter.toInt())
                return listOf(
                        AdapterItem(
                                adapterId = idHolder.getId(searchItem),
                                type = 0,
                                index = searchItem.indexStart,
                                text = Phrase.from(text).put("counter", counter.toInt()).format(),
                                expandLink = searchItem.expandLink
                        )
                )
            }
        }
        // Reached only for unrecognized types, since every matched branch returns.
        return null
    }

    private companion object {
        const val TYPE_THREAD = "thread"
        const val TYPE_COMMENT = "comment"
        const val TYPE_COMMENT_RANGE = "comment_range"
        const val TYPE_CONVERSATION_MESSAGE = "conversation_message"
        const val TYPE_CONVERSATION_MESSAGE_RANGE = "conversation_message_range"
        /**
         * Compared against a system message's type, not against a search entry's type like the
         * others.
         */
        const val TYPE_THREAD_CLOSED = "THREAD_CLOSED"
    }
}
