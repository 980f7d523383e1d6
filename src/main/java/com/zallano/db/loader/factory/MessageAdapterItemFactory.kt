/*
 * Builds message list data for MessagesAdapter. Data holds one message's fields, links to the item
 * before it through previous, and converts to an AdapterItem with a view type the caller chooses.
 * The factory keeps the collaborators that the markup configurations read (context,
 * referenceProviders, currentUserId). It also appends a styled edited marker to rendered text
 * unless the new mobile layout flag is on. GroupHolder pairs a creator with a span of timestamps,
 * starting as a single instant taken from one Data.
 */
package com.zallano.db.loader.factory

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.zallano.R
import com.zallano.Twist
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Attachment
import com.zallano.model.BotAction
import com.zallano.model.ModelState
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.ui.adapters.MessagesAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.FeatureFlag
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.ThemeUtils
import com.zallano.viewmodel.factory.ReactionDataFactory
import java.util.Date
import kotlin.ranges.LongRange

class MessageAdapterItemFactory(
    val context: Context,
    private val theme: Resources.Theme,
    private val markupProcessor: MarkupProcessor,
    val referenceProviders: Map<ReferenceType, ReferenceProvider>,
    private val reactionDataFactory: ReactionDataFactory,
    private val systemMessageContentFactory: SystemMessageContentFactory,
    val currentUserId: Long
) {
    /**
     * Read once at construction, so a later change to the flag does not affect this instance; the
     * cast throws ClassCastException unless the application context is a Twist.
     */
    private val newMobileLayout = (context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

    var users: Map<Long, User>? = null
    var lastId: Long = 0

    /**
     * Appends a space and the parenthesized marker to the same builder and returns it, so the
     * caller's object is changed in place; any other CharSequence type comes back untouched.
     */
    fun addEditedMarker(text: CharSequence): CharSequence {
        if (newMobileLayout) return text

        val spannable = text as? SpannableStringBuilder ?: return text
        val value = context.getString(R.string.edited_marker)
        spannable.append(' ')
        spannable.append('(')
        spannable.append(value)
        spannable.append(')')
        val end = spannable.length
        // The styled range skips the leading space: with text "hi" and a six-character marker the
        // builder grows to length 11, so start = 11 - 6 - 2 = 3, the index of '(', and the spans
        // cover the parentheses and the marker.
        val start = end - value.length - 2
        spannable.setSpan(
            ForegroundColorSpan(ThemeUtils.getThemeColor(
                theme,
                android.R.attr.textColorSecondary
            )),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Exclusive bounds keep text appended after the marker from picking up the smaller size or
        // the secondary color.
        spannable.setSpan(RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    data class Data(
        val adapterId: Long,
        val messageId: Long = -1,
        val objIndex: Long = -2,
        val creator: Long = -1,
        val removed: Boolean = false,
        val date: Date? = null,
        val content: String? = null,
        val text: CharSequence? = null,
        val snippet: CharSequence? = null,
        val title: CharSequence? = null,
        val attachment: Attachment? = null,
        val attachmentState: ModelState = ModelState.SYNCED,
        val hasAttachments: Boolean = false,
        val state: ModelState = ModelState.SYNCED,
        val reactionData: ReactionData? = null,
        val actions: List<BotAction>? = null,
        val system: Boolean = false,
        val systemMessageIcon: Int? = null,
        val hasBackground: Boolean = true,
        val edited: Boolean = false
    ) {
        /**
         * Declared in the body, so it is left out of equals, hashCode, copy and toString; a copy
         * starts with previous set to null.
         */
        var previous: Data? = null

        /**
         * A null date counts as 0, so two undated items from the same creator match in
         * isSameCreatorAndDate.
         */
        val dateMillis get() = date?.time ?: 0L
        val isSameCreatorAndDate: Boolean get() {
            val previousItem = previous ?: return false
            return creator == previousItem.creator && dateMillis == previousItem.dateMillis
        }

        /**
         * False when there is no previous item, since null never equals a Long; two items both
         * left at the default messageId -1 compare as the same message.
         */
        val isSameMessage get() = previous?.messageId == messageId

        /**
         * Arguments are positional, so their order must match the AdapterItem constructor;
         * previous is not carried over.
         */
        fun toAdapterItem(type: Int) = MessagesAdapter.AdapterItem(
            adapterId,
            type,
            messageId,
            objIndex,
            creator,
            removed,
            date,
            content,
            text,
            snippet,
            title,
            attachment,
            attachmentState,
            hasAttachments,
            state,
            reactionData,
            actions,
            systemMessageIcon,
            hasBackground,
            edited
        )
    }

    data class GroupHolder(val userId: Long, val range: LongRange) {
        /**
         * Starts a one-instant group, e.g. dateMillis 1000 gives 1000..1000, which
         * NonEmptyGroupWriter discards because first equals last.
         */
        constructor(data: Data) : this(data.creator, data.dateMillis..data.dateMillis)
    }
}
