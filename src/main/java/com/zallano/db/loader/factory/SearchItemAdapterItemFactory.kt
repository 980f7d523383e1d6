/*
 * Builds the rows of the search results list from either of two result models, SearchItem and
 * NewSearchItem, which go through the same steps. A present channel gives the row its channel
 * color and a templated channel label. A null channel marks a conversation, which gets the theme
 * accent color, a fixed label and, when it has no title, a name made from its participants. Titles
 * and snippets are reduced to plain text and then marked with the query matches through the
 * MarkupProcessor. userMap must be assigned before any conversation row is built.
 */
package com.zallano.db.loader.factory

import android.content.Context
import android.content.res.Resources
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Channel
import com.zallano.model.NewSearchItem
import com.zallano.model.SearchItem
import com.zallano.model.User
import com.zallano.ui.adapters.SearchItemsAdapter
import com.zallano.util.ChannelColorUtils
import com.zallano.util.IndicatorUtils
import com.zallano.util.StringUtils
import com.zallano.util.ThemeUtils

class SearchItemAdapterItemFactory(
    val context: Context,
    private val theme: Resources.Theme,
    private val markupProcessor: MarkupProcessor,
    private val currentUserId: Long,
) {
    /**
     * Read only in the null-channel branch, so channel rows work without it; building a
     * conversation row before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var userMap: Map<Long, User>

    fun createItem(item: SearchItem, query: List<String>, channel: Channel?): SearchItemsAdapter.AdapterItem {
        val channelName: CharSequence
        val chipColor: Int
        val itemTitle: String
        if (channel != null) {
            chipColor = ChannelColorUtils.getChannelColor(channel)
            // Phrase fills the channel_name key of the template resource, so the template has to
            // contain that key for format() to succeed.
            channelName = Phrase.from(context, R.string.template_channel_label)
                .put("channel_name", channel.name)
                .format()
            itemTitle = titleOrUntitled(item.title)
        } else {
            chipColor = ThemeUtils.getThemeColor(theme, R.attr.colorAccent)
            channelName = context.getString(R.string.search_conversation_label)
            val users = userMap
            // Without a title, conversations are named after their participants.
            itemTitle = titleOrUntitled(
                if (!item.title.isNullOrEmpty()) item.title
                else {
                    // Exactly one participant uses that user's name, and any other count,
                    // including an empty list, goes to buildNames with currentUserId. A null
                    // userIds list makes let yield null, so the row falls back to the untitled
                    // string.
                    when (item.userIds?.size) {
                        1 -> item.userIds?.let { StringUtils.getFirstUserName(it.toLongArray(), users) }
                        else -> item.userIds?.let {
                            StringUtils.buildNames(it.toLongArray(), null, users, null, currentUserId)
                        }
                    }
                }
            )
        }

        // Only the two known types are accepted; any other value throws IllegalStateException from
        // error() and no row is built. The flag becomes the adapter type, 1 for a thread and 0 for
        // a conversation.
        val isTypeThread = when (item.type) {
            "conversation" -> false
            "thread" -> true
            else -> error("unknown type: $item")
        }

        // The snippet is highlighted only when present, so description stays null otherwise; the
        // date indicator is built from the closed flag and the last-posted time.
        return SearchItemsAdapter.AdapterItem(
            type = if (isTypeThread) 1 else 0,
            searchDetailId = item.id,
            detailLink = item.detailsLink,
            title = itemTitle.toHighlightedText(query),
            description = item.snippet?.toHighlightedText(query),
            label = channelName,
            labelColor = chipColor,
            infoText = IndicatorUtils.buildDateIndicator(context, theme, item.closed, item.lastPosted),
            userId = item.lastAuthor,
            archived = item.archived
        )
    }

    /**
     * Follows the same steps as createItem but reads the NewSearchItem fields.
     */
    fun createNewItem(item: NewSearchItem, query: List<String>, channel: Channel?): SearchItemsAdapter.AdapterItem {
        val channelName: CharSequence
        val chipColor: Int
        val itemTitle: String
        if (channel != null) {
            chipColor = ChannelColorUtils.getChannelColor(channel)
            channelName = Phrase.from(context, R.string.template_channel_label)
                .put("channel_name", channel.name)
                .format()
            itemTitle = titleOrUntitled(item.itemTitle)
        } else {
            chipColor = ThemeUtils.getThemeColor(theme, R.attr.colorAccent)
            channelName = context.getString(R.string.search_conversation_label)
            val users = userMap
            // Without a title, conversations are named after their participants.
            itemTitle = titleOrUntitled(
                if (!item.itemTitle.isNullOrEmpty()) item.itemTitle
                else {
                    when (item.userIds?.size) {
                        1 -> item.userIds?.let { StringUtils.getFirstUserName(it.toLongArray(), users) }
                        else -> item.userIds?.let {
                            StringUtils.buildNames(it.toLongArray(), null, users, null, currentUserId)
                        }
                    }
                }
            )
        }

        val isTypeThread = when (item.itemType) {
            "conversation" -> false
            "thread" -> true
            else -> error("unknown type: $item")
        }

        // These rows never have a details link and are never archived; instead they carry the
        // channel, thread, comment, conversation and message ids, and the date indicator uses when
        // the snippet was last updated.
        return SearchItemsAdapter.AdapterItem(
            type = if (isTypeThread) 1 else 0,
            searchDetailId = item.itemId,
            detailLink = null,
            title = itemTitle.toHighlightedText(query),
            description = item.itemSnippet?.toHighlightedText(query),
            label = channelName,
            labelColor = chipColor,
            infoText = IndicatorUtils.buildDateIndicator(context, theme, item.closed, item.snippetLastUpdated),
            userId = item.snippetCreatorId,
            archived = false,
            channelId = item.channelId,
            threadId = item.threadId,
            commentId = item.commentId,
            conversationId = item.conversationId,
            messageId = item.messageId
        )
    }

    /**
     * Null and empty titles both become the untitled resource string; a title made only of spaces
     * is kept as it is.
     */
    fun titleOrUntitled(title: String?): String {
        return if (title.isNullOrEmpty()) {
            context.getString(R.string.untitled)
        } else title
    }

    // Strips the markup to plain text first, then highlights the query matches in it.
    fun String.toHighlightedText(query: List<String>): CharSequence {
        // Taking toString of the spanned result drops its spans, so the second pass sees only the
        // characters of the plain text.
        val text = markupProcessor.parse(this, theme) { plainText() }
            .toSpanned().toString()
        return markupProcessor.parse(text, theme) {
            highlight()
            find(query)
        }.toCharSequence()
    }
}
