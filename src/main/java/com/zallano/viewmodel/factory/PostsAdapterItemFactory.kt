/*
 * Builds the PostsAdapter rows for posts and drafts, and adds or removes a trailing loading or
 * error row to match the pagination state. createItems puts one type-3 row for each draft first
 * and then one row for each post via createItem, looking up channels and, for drafts, the current
 * user in the users and channels maps, which must be assigned before it runs. Each row's snippet
 * text is rendered by a markup processor and gets a status drawable from IndicatorUtils. Titles
 * come from createTitle, which can prefix a draft label and falls back to an untitled string.
 */
package com.zallano.viewmodel.factory

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.zallano.R
import com.zallano.Twist
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Channel
import com.zallano.model.Draft
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.SystemMessage
import com.zallano.model.User
import com.zallano.ui.adapters.PostsAdapter.AdapterItem
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.ChannelColorUtils
import com.zallano.util.ChannelUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.IndicatorUtils
import com.zallano.util.MuteUtils
import com.zallano.util.ModelStateUtils
import com.zallano.util.PrimitiveUtils
import com.zallano.util.Snippet
import com.zallano.util.SystemMessageUtils
import com.zallano.util.appendAccentText
import com.zallano.viewmodel.common.PaginationState

class PostsAdapterItemFactory(
    val context: Context,
    private val theme: Resources.Theme,
    private val markupProcessor: MarkupProcessor,
    private val referenceProviders: Map<ReferenceType, ReferenceProvider?>,
    private val currentUserId: Long,
    private val inboxView: Boolean,
    private val savedView: Boolean
) {
    /**
     * Read once at construction, so later flag changes do not reach this factory; the cast
     * requires the application context to be a Twist.
     */
    private val newMobileLayout: Boolean =
        (context.applicationContext as Twist)
            .featureFlags
            .isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    /**
     * Used only to find the current user's avatar for draft rows; like channels it is lateinit and
     * throws if read before assignment.
     */
    lateinit var users: Map<Long, User>
    lateinit var channels: Map<Long, Channel>

    fun applyPaginationState(
        list: List<AdapterItem>, paginationState: PaginationState
    ): List<AdapterItem> {
        // A list that is already mutable at runtime is edited in place and returned, so the
        // caller's list can change; any other list is copied.
        val result = (list as? MutableList ?: list.toMutableList())

        // The last element is checked because the loading and error rows are always appended at
        // the end.
        val firstItem: AdapterItem? = result.lastOrNull()

        // Type 4 is the loading item, type 5 the error item.
        when (paginationState) {
            is PaginationState.Running, is PaginationState.Success -> {
                // Example: [post, post, error] while Running loses the error row, then gets a
                // loading row, giving [post, post, loading].
                if (firstItem?.type == 5) {
                    result.remove(firstItem)
                }
                // No loading row is added to an empty list, and none is added when one already
                // ends the list.
                if (result.isNotEmpty() && firstItem?.type != 4) {
                    result += createLoadingItem()
                }
            }
            is PaginationState.Initial, is PaginationState.NoOlderData -> {
                // With no more pages to fetch, any trailing loading or error row is dropped.
                if (firstItem?.type == 4
                    || firstItem?.type == 5) {
                    result.remove(firstItem)
                }
            }
            is PaginationState.Error -> {
                if (firstItem?.type == 4) {
                    result.remove(firstItem)
                }
                // Unlike the loading row, the error row is appended even to an empty list, and
                // only when none is already there.
                if (firstItem?.type != 5) {
                    result += createErrorItem()
                }
            }
            else -> {}
        }

        return result
    }
    fun createItem(
        post: Post,
        channel: Channel?,
        snippet: Snippet,
        userMentions: Set<Reference>?,
        modelState: ModelState,
        hasNewMention: Boolean,
        showChannel: Boolean,
        hasCommentDraft: Boolean
    ): AdapterItem {
        // 2 for an unread post, 1 for a read one.
        val type = if (post.isUnread) 2 else 1
        // Post snippets get markdown, links, emoji, references and inline images.
        val body = markupProcessor.process(snippet.text, theme) {
            enableMarkdown()
            enableLinks()
            enableEmoji()
            // Null mentions are treated as an empty set.
            enableReferences(referenceProviders, userMentions.orEmpty(), currentUserId)
            enableInlineImages(context)
        }.build()
        // The post counts as muted only when MuteUtils turns mutedUntil into a non-null date.
        val muted = MuteUtils.getMuteUntilDate(post.mutedUntil) != null
        val indicatorDrawable = IndicatorUtils.buildIndicator(
            context, theme,
            /* isDraft */ false,
            /* isSaved */ post.isSaved,
            /* isUnread */ post.isUnread,
            /* isClosed */ post.isClosed,
            /* hasNewMention */ hasNewMention,
            /* isPinned */ post.isPinned,
            /* state */ modelState,
            /* date */ post.lastUpdated,
            /* inbox */ inboxView,
            /* saved */ savedView,
            /* mutedUntil */ muted
        )
        // itemTitle gets the draft prefix only when the post has a comment draft and the new
        // layout is on; postTitle never gets it. A null channel counts as not archived, and
        // followed checks whether the current user is among the participants.
        return AdapterItem(
            type,
            workspaceId = post.workspaceId,
            channelId = post.channelId,
            postId = post.modelId,
            snippetCreator = snippet.creatorId,
            postCreator = post.creator,
            itemTitle = createTitle(post.title, show = hasCommentDraft && newMobileLayout),
            postTitle = createTitle(post.title, show = false),
            snippet = body,
            snippetAvatar = snippet.avatar,
            infoText = indicatorDrawable,
            label = ChannelUtils.buildChannelLabel(channel, context, showChannel),
            labelColor = ChannelColorUtils.getChannelColorOrDefault(channel),
            date = post.lastUpdated,
            saved = post.isSaved,
            closed = post.isClosed,
            followed = PrimitiveUtils.contains(post.participants, currentUserId),
            archived = channel?.isArchived == true,
            masked = SystemMessageUtils.isUserMask(post.systemMessage as SystemMessage?),
            lastObjectIndex = post.lastObjIndex,
            state = modelState,
            pinned = post.isPinned,
            pinnedTimestamp = post.pinnedTimestamp,
            muted = muted,
            channelName = channel?.let { ChannelUtils.formatChannelLabel(it, context) }
        )
    }
    /**
     * Output order is all drafts in their given order, then all posts in theirs. snippets must
     * hold an entry for every draft postId and every post modelId, or getValue throws
     * NoSuchElementException.
     */
    fun createItems(
        posts: List<Post>,
        drafts: List<Draft>?,
        mentionedPostsIds: Set<Long>,
        snippets: Map<Long, Snippet>,
        references: Set<Reference>?,
        waitingIds: Set<Long>,
        sendingIds: Set<Long>,
        failIds: Set<Long>,
        commentDraftPostIds: Set<Long>,
        showChannel: Boolean
    ): List<AdapterItem> {
        val items = ArrayList<AdapterItem>()
        drafts?.forEach { draft ->
            val channel = channels[draft.channelId]
            val snippet = snippets.getValue(draft.postId)
            // Drafts use Twist.markupProcessor() instead of the injected one, and they get no
            // links or inline images.
            val body = Twist.markupProcessor().process(snippet.text, theme) {
                enableMarkdown()
                enableEmoji()
                enableReferences(referenceProviders, references.orEmpty(), currentUserId)
            }.build()
            // Drafts always get the draft indicator with every flag off and the SYNCED state.
            val indicatorDrawable = IndicatorUtils.buildIndicator(
                context, theme,
                /* isDraft */ true,
                /* isSaved */ false,
                /* isUnread */ false,
                /* isClosed */ false,
                /* hasNewMention */ false,
                /* isPinned */ false,
                /* state */ ModelState.SYNCED,
                /* date */ draft.lastUpdated,
                /* inbox */ false,
                /* saved */ false,
                /* mutedUntil */ false
            )
            // The draft prefix depends only on the layout flag. The avatar is null when the
            // current user is missing from users.
            AdapterItem(
                3,
                workspaceId = draft.workspaceId,
                channelId = draft.channelId,
                postId = draft.postId,
                snippetCreator = draft.userId,
                postCreator = draft.userId,
                itemTitle = createTitle(draft.title, show = newMobileLayout),
                postTitle = createTitle(draft.title, show = false),
                snippet = body,
                snippetAvatar = users[currentUserId]?.let { AvatarFactory.fromUser(it) },
                infoText = indicatorDrawable,
                label = ChannelUtils.buildChannelLabel(channel, context, showChannel),
                labelColor = ChannelColorUtils.getChannelColorOrDefault(channel),
                date = draft.lastUpdated,
                archived = channel?.isArchived == true
            ).also(items::add)
        }
        // Each post's state comes from whichever of the waiting, sending or fail id sets
        // ModelStateUtils finds its id in.
        posts.forEach { post ->
            createItem(
                post,
                channels[post.channelId],
                snippets.getValue(post.modelId),
                references,
                ModelStateUtils.getStateForId(post.modelId, waitingIds, sendingIds, failIds),
                post.modelId in mentionedPostsIds,
                showChannel,
                hasCommentDraft = post.modelId in commentDraftPostIds
            ).also(items::add)
        }
        return items
    }
    /**
     * The row carries only its type, which is all applyPaginationState matches on.
     */
    fun createLoadingItem(): AdapterItem {
        return AdapterItem(4)
    }
    fun createErrorItem(): AdapterItem {
        return AdapterItem(5)
    }
    /**
     * Example: show=true with title "Plan" gives the accent draft label, a space, then "Plan"; a
     * null or empty title gives the untitled string instead. The result is an immutable
     * SpannedString copy of the builder.
     */
    private fun createTitle(title: String?, show: Boolean): SpannedString {
        return SpannableStringBuilder().run {
            if (show) {
                appendAccentText(theme, context.getString(R.string.post_draft))
                append(' ')
            }

            if (!title.isNullOrEmpty()) {
                append(EmojiUtils.replaceEmojiSpans(title))
            } else {
                append(context.getString(R.string.untitled))
            }

            SpannedString(this)
        }
    }
}
