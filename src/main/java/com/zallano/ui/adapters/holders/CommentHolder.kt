/*
 * Shows a text comment. It has a CommentView root carrying the header, a content text view whose
 * touches go through TextTouchListener with the reference and inline-image listeners, and
 * reactions bound through ReactionHolder. Construction wires Glide, selectability and the avatar
 * and recipient listeners into the CommentView once. Each bind then sets reactions, text, header,
 * highlight and clickability from its arguments. Only the factory methods build instances: create
 * picks the layout by the NEW_MOBILE_LAYOUT flag, while createTopGroup always uses the top layout
 * and passes no reaction listeners.
 */
package com.zallano.ui.adapters.holders

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.ModelState
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.listeners.TextTouchListener
import com.zallano.ui.widgets.CommentView
import com.zallano.ui.widgets.InlineImagesTextView
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.FeatureFlag
import com.zallano.util.HighlightUtils
import listeners.BannerClickListener as CommentClickListener
import java.util.Date

/**
 * The suppression covers the touch listener set on the content view below, which Android lint
 * flags for accessibility.
 */
@SuppressLint("ClickableViewAccessibility")
class CommentHolder private constructor(
    @LayoutRes layoutRes: Int,
    parent: ViewGroup,
    glide: RequestManager,
    isSelectable: Boolean,
    onItemClickListener: OnItemClickListener?,
    onItemLongClickListener: OnItemLongClickListener?,
    onReactionItemClickListener: OnReactionItemClickListener?,
    onReactionItemLongClickListener: OnReactionItemLongClickListener?,
    onAvatarClickListener: OnItemClickListener?,
    onReferenceClickListener: OnReferenceClickListener?,
    onRecipientClickListener: OnItemClickListener?,
    onInlineImageClickListener: OnInlineImageClickListener?,
) : ReactionHolder(
    layoutRes,
    parent,
    onItemClickListener,
    onItemLongClickListener,
    onReactionItemClickListener,
    onReactionItemLongClickListener
) {

    /**
     * The cast throws ClassCastException unless the layout root is a CommentView, so both factory
     * layouts need one at the root.
     */
    val commentView: CommentView = itemView as CommentView
    /**
     * TextTouchListener receives the whole row view along with the reference and inline-image
     * listeners; either listener may be null.
     */
    val contentView: InlineImagesTextView = itemView.findViewById<InlineImagesTextView>(R.id.tv_content).apply {
        setOnTouchListener(
            TextTouchListener(
                itemView,
                onReferenceClickListener,
                onInlineImageClickListener
            )
        )
    }

    init {
        commentView.apply {
            setGlide(glide)
            selectable = isSelectable
            // The avatar and recipient listeners share one class and differ only in the callback
            // and the last argument, 0 here and 1 on the next line.
            setOnAvatarClickListener(CommentClickListener(this@CommentHolder, onAvatarClickListener, 0))
            setOnRecipientClickListener(CommentClickListener(this@CommentHolder, onRecipientClickListener, 1))
        }
    }

    /** [bindContent] under the name the search adapter calls it by. */
    fun bind(
        content: CharSequence?, date: Date?, edited: Boolean, state: ModelState, recipientCount: Int,
        reactionState: ReactionData?, userName: CharSequence?, userAvatar: Avatar?,
        isHighlighted: Boolean, isManageReactionsAllowed: Boolean,
    ) = bindContent(content, date, edited, state, recipientCount, reactionState, userName, userAvatar,
        isHighlighted, isManageReactionsAllowed)

    /**
     * Sets every part of the row on each call, in this order: reactions, text, header, highlight,
     * clickability. bind forwards here with the same arguments.
     */
    fun bindContent(
        content: CharSequence?,
        date: Date?,
        edited: Boolean,
        state: ModelState,
        recipientCount: Int,
        reactionState: ReactionData?,
        userName: CharSequence?,
        userAvatar: Avatar?,
        isHighlighted: Boolean,
        isManageReactionsAllowed: Boolean,
    ) {
        // Reactions are bound first; isManageReactionsAllowed and the reaction data are passed
        // straight to ReactionHolder.
        bindReactions(isManageReactionsAllowed, reactionState)
        // SPANNABLE keeps the stored text as a Spannable, so spans can be added to it after it is
        // set.
        contentView.setText(content, TextView.BufferType.SPANNABLE)
        commentView.bindHeader(userName, userAvatar, recipientCount, date, edited, state)
        // The highlight is applied to the whole row on every bind, so a recycled row always takes
        // its value from the current isHighlighted.
        HighlightUtils.setHighlighted(itemView, isHighlighted)
        // Only WAITING or FAIL comments leave the row clickable. Any other state, for example
        // SYNCED, turns clickability off on this bind.
        itemView.isClickable = state == ModelState.WAITING || state == ModelState.FAIL
    }

    companion object {
        @JvmStatic
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            isSelectable: Boolean,
            onItemClickListener: OnItemClickListener?,
            onItemLongClickListener: OnItemLongClickListener?,
            onReactionItemClickListener: OnReactionItemClickListener?,
            onReactionItemLongClickListener: OnReactionItemLongClickListener?,
            onAvatarClickListener: OnItemClickListener?,
            onReferenceClickListener: OnReferenceClickListener?,
            onRecipientClickListener: OnItemClickListener?,
            onInlineImageClickListener: OnInlineImageClickListener?,
        ): CommentHolder {
            // The NEW_MOBILE_LAYOUT flag is read from the parent's context only at creation, and
            // it chooses between the two full comment layouts.
            val layoutRes = if (Twist.from(parent.context).isFeatureEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) {
                R.layout.list_item_comment
            } else {
                R.layout.list_item_comment_old
            }

            return CommentHolder(
                layoutRes,
                parent,
                glide,
                isSelectable,
                onItemClickListener,
                onItemLongClickListener,
                onReactionItemClickListener,
                onReactionItemLongClickListener,
                onAvatarClickListener,
                onReferenceClickListener,
                onRecipientClickListener,
                onInlineImageClickListener
            )
        }

        /**
         * Creates a holder with the top-group layout and without reaction listeners.
         */
        @JvmStatic
        fun createTopGroup(
            parent: ViewGroup,
            glide: RequestManager,
            isSelectable: Boolean,
            onItemClickListener: OnItemClickListener?,
            onItemLongClickListener: OnItemLongClickListener?,
            onAvatarClickListener: OnItemClickListener?,
            onReferenceClickListener: OnReferenceClickListener?,
            onRecipientClickListener: OnItemClickListener?,
            onInlineImageClickListener: OnInlineImageClickListener?,
        ): CommentHolder {
            // The top layout is used whatever the feature flag says, and null is passed for both
            // reaction listeners to ReactionHolder.
            return CommentHolder(
                R.layout.list_item_comment_top,
                parent,
                glide,
                isSelectable,
                onItemClickListener,
                onItemLongClickListener,
                null,
                null,
                onAvatarClickListener,
                onReferenceClickListener,
                onRecipientClickListener,
                onInlineImageClickListener,
            )
        }
    }
}
