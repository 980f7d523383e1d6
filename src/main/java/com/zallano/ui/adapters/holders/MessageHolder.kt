/*
 * Binds one chat message row: the sender's name and avatar, a relative or full date, the spannable
 * message text, reactions through the ReactionHolder base, a warning view, and a progress spinner
 * driven by the message's model state. Views are looked up once at construction. Several are
 * nullable because a layout may omit them, so every use is a safe call. RecyclerView reuses
 * holders for different items, so bind sets each view explicitly on every call. The saved
 * background fields carry state across rebinds of the same holder.
 */
package com.zallano.ui.adapters.holders

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import animation.DateAnimationRunnable
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.User
import com.zallano.ui.adapters.MessagesAdapter
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.listeners.TextTouchListener
import com.zallano.ui.widgets.InlineImagesTextView
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.WarningView
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.AppDateUtils
import com.zallano.util.DateUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.ThemeUtils

/**
 * Content clicks and long clicks are wired to the content text view. The base gets no row click
 * listener and only the long-click listener.
 */
open class MessageHolder(
    @LayoutRes
    layoutRes: Int,
    parent: ViewGroup,
    glide: RequestManager,
    longClickListener: OnItemLongClickListener?,
    contentClickListener: OnItemClickListener?,
    reactionClickListener: OnReactionItemClickListener?,
    reactionLongClickListener: OnReactionItemLongClickListener?,
    avatarClickListener: OnItemClickListener?,
    referenceClickListener: OnReferenceClickListener?,
    inlineImageClickListener: OnInlineImageClickListener?
) : ReactionHolder(
    layoutRes,
    parent,
    clickListener = null,
    longClickListener = longClickListener,
    reactionClickListener = reactionClickListener,
    reactionLongClickListener = reactionLongClickListener
) {

    companion object

    // Background and padding of the content view, kept while it is shown without background.
    var savedBackground: Drawable? = null
    /**
     * Only the start padding is recorded, and it is restored on all four sides. For example, a
     * start padding of 12 px comes back as 12 px on every edge. It stays null until the background
     * is first removed.
     */
    var savedPaddingStart: Int? = null

    /**
     * Read once per holder, so a change to the flag only affects holders created afterwards.
     */
    val newMobileLayout = Twist.featureFlags(parent.context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

    val expandedDateView = itemView.findViewById<TextView?>(R.id.expanded_date)

    /**
     * Avatar clicks go to the item click listener, converted with this holder as the source of the
     * position.
     */
    val avatarView = itemView.findViewById<AvatarView?>(R.id.avatar).apply {
        this?.setGlide(glide)
        this?.setOnClickListener(avatarClickListener.asViewHolderClickListener(this@MessageHolder))
    }
    val creatorView = itemView.findViewById<TextView?>(R.id.creator)
    val dateView = itemView.findViewById<TextView?>(R.id.date)
    val contentView = itemView.findViewById<InlineImagesTextView>(R.id.content).apply {
        // Touches go to a TextTouchListener built from the row view and the reference and
        // inline-image listeners. Clicks and long clicks go through this holder's click adapters.
        setOnTouchListener(TextTouchListener(this@MessageHolder.itemView, referenceClickListener, inlineImageClickListener))
        setOnClickListener(contentClickListener.asViewHolderClickListener(this@MessageHolder))
        setOnLongClickListener(longClickListener.asViewHolderLongClickListener(this@MessageHolder))
    }

    val progressBar = itemView.findViewById<ProgressBar?>(R.id.progress)?.also { view ->
        val theme = view.context.theme
        // Tints the indeterminate spinner with the theme's colorControlNormal color state list,
        // then assigns the tinted drawable back.
        val colorPrimary = ThemeUtils.getThemeColorStateList(theme, R.attr.colorControlNormal)
        val drawable: Drawable = view.indeterminateDrawable
        drawable.setTintList(colorPrimary)
        view.indeterminateDrawable = drawable
    }

    val warningView = itemView.findViewById<WarningView>(R.id.warning)

    open fun bind(item: MessagesAdapter.AdapterItem, user: User, expanded: Boolean) {

        // Message rows always pass hideButton = false, so the reaction data alone decides whether
        // the button shows.
        bindReactions(hideButton = false, data = item.reactionData)

        // The new layout shows the user's short name; the old layout shows the full name.
        creatorView?.text = if (newMobileLayout) {
            user.shortName
        } else {
            user.name
        }

        avatarView?.setAvatar(AvatarFactory.fromUser(user))

        // A removed message shows neither date view.
        if (item.removed) {
            dateView?.isVisible = false
            expandedDateView?.isVisible = false
        } else {
            // When expanded, the date is the full capitalized date, or null text if the item has
            // no date. When collapsed, it is AppDateUtils' relative time, which is also given a
            // null date.
            val date = if (expanded) {
                item.date?.let { DateUtils.formatDateCapitalized(itemView.context, it) }
            } else {
                AppDateUtils.formatRelativeTime(itemView.context, item.date)
            }

            dateView?.text = date
            dateView?.isVisible = true
            expandedDateView?.text = date

            // Posts a DateAnimationRunnable to run on the next animation frame, passing the
            // expanded flag.
            expandedDateView?.let {
                it.postOnAnimation(DateAnimationRunnable(it, expanded))
            }
        }

        // Stored as a SPANNABLE buffer, so spans on the text can still be changed after it is set.
        contentView.setText(item.text, TextView.BufferType.SPANNABLE)
        // A removed message is disabled and never selected. A live message is selected only while
        // expanded.
        contentView.isEnabled = !item.removed
        contentView.isSelected = !item.removed && expanded

        // The background changes only when it differs from what the item wants. With a background
        // wanted and none present, the saved one is restored. With none wanted and one present, it
        // is stashed and cleared, and the padding is zeroed. When the view already matches, the
        // saved values are left untouched.
        if (item.hasBackground && contentView.background == null) {
            contentView.background = savedBackground
            savedPaddingStart?.also {
                contentView.setPadding(it, it, it, it)
            }
        } else if (!item.hasBackground && contentView.background != null) {
            savedBackground = contentView.background
            contentView.background = null

            savedPaddingStart = contentView.paddingStart
            contentView.setPadding(0, 0, 0, 0)
        }

        // The warning view takes the same model state that picks the visibility branch below.
        warningView?.setModelState(item.state)

        // Progress and date visibility per model state, by declaration order of the state
        when (item.state.ordinal) {
            // First declared state: the spinner is shown, and the dates keep the visibility set
            // above. Ordinals beyond 3 leave the spinner as the last bind left it.
            0 -> {
                progressBar?.visibility = View.VISIBLE
            }
            // Second state: the spinner keeps its space (INVISIBLE), and both dates are removed,
            // overriding the visibility set above.
            1 -> {
                progressBar?.visibility = View.INVISIBLE
                dateView?.visibility = View.GONE
                expandedDateView?.visibility = View.GONE
            }
            // Third state: the spinner is hidden, and the dates stay as set above.
            2 -> {
                progressBar?.visibility = View.INVISIBLE
            }
            // Fourth state: same as the second; the spinner is invisible and both dates are gone.
            3 -> {
                progressBar?.visibility = View.INVISIBLE
                dateView?.visibility = View.GONE
                expandedDateView?.visibility = View.GONE
            }
        }
    }
}
