/*
 * Renders a wrapping row of reaction chips, one ImageView per drawable, with an optional trailing
 * plus chip. setReactions takes a map of reaction keys to reacting users and turns each entry into
 * a drawable through ReactionDrawableFactory. The factory reads sizes and colours from
 * ReactionsStyle, the dimension resources and the theme. addReactionViews then wraps each drawable
 * in a clickable ImageView. Clicks and long clicks pass the drawable's ReactionSource to the
 * listener fields. The old drawables are detached before new ones are built, so only the current
 * set redraws this view.
 */
package com.zallano.ui.widgets.reactions

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.zallano.R
import com.zallano.util.getThemeDrawable
import app.model.Recipient
import app.reactions.drawable.IconReactionDrawable
import app.reactions.drawable.OutlinedReactionDrawable
import app.reactions.drawable.ReactionDrawable
import app.reactions.drawable.ReactionSource
import com.zallano.util.replaceEmojiSpans
import com.zallano.util.getThemeColor as resolveThemeAttr
import typedarray.readDimension

class ReactionsView(
        context: Context,
        attrs: AttributeSet?
) : FlexboxLayout(context, attrs, 0) {

    /**
     * Assigning this directly does not rebuild the children; addReactionViews reads it, and
     * setReactions replaces it.
     */
    var reactions: List<ReactionDrawable>? = null
    var onReactionClickListener: ((ReactionSource) -> Unit)? = null
    var onReactionLongClickListener: ((ReactionSource) -> Boolean)? = null
    private val style = ReactionsStyle(context, attrs, 0)
    /**
     * Every drawable it creates gets this view as its Drawable.Callback, so invalidations from
     * those drawables redraw this layout.
     */
    val drawableFactory = ReactionDrawableFactory(context, style, this)

    init {
        setFlexDirection(FlexDirection.ROW)
        setFlexWrap(FlexWrap.WRAP)

        // When centred, chips are spread by SPACE_BETWEEN and addReactionViews gives them no
        // margins.
        if (style.centerReactions) {
            setJustifyContent(JustifyContent.SPACE_BETWEEN)
        }
    }

    /**
     * Appends views without removing existing ones, so calling it twice duplicates every chip;
     * setReactions clears the children first. A null list adds nothing.
     */
    fun addReactionViews() = reactions?.forEach { reaction ->
        val reactionView = ImageView(context)
        reactionView.layoutParams = FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            if (!style.centerReactions) {
                val margin = drawableFactory.spacing.toInt()
                // The spacing goes on the top and the leading side: the left edge in LTR, the
                // right edge in RTL.
                if (this@ReactionsView.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    setMargins(0, margin, margin, 0)
                } else {
                    setMargins(margin, margin, 0, 0)
                }
            }
        }

        reactionView.setImageDrawable(reaction)

        reactionView.contentDescription = reaction.label

        reactionView.background = reactionView.context.theme.getThemeDrawable(
            android.R.attr.selectableItemBackgroundBorderless
        )

        reactionView.setOnClickListener {
            onReactionClickListener?.invoke(reaction.source)
        }

        reactionView.setOnLongClickListener {
            // Returns false when no long-click listener is set, so the event is not consumed.
            onReactionLongClickListener?.invoke(reaction.source) ?: false
        }

        addView(reactionView)
    }

    fun setReactions(
            reactions: Map<String, Array<out Any>>?,
            labels: Map<String, CharSequence>?,
            showOutline: Map<String, Boolean>?,
            canReact: Boolean
    ) {
        // Old drawables still point at this view through their callback. Clearing it stops them
        // from invalidating the layout after they are replaced.
        removeAllViews()
        this.reactions?.forEach { drawable ->
            drawable.callback = null
        }

        // Convert the map of reactions and the users who reacted into a list of reaction drawables
        this.reactions = reactions?.map { (key, users) ->
            val labelSpanned = labels?.get(key) ?: key.replaceEmojiSpans()
            // Count is the number of users in the array. For example, key "like" mapped to two
            // users gives a chip with count 2. hasReacted is false unless showOutline maps that
            // key to true.
            this.drawableFactory.createReactionDrawable(
                    reaction = key,
                    label = labelSpanned,
                    count = users.size,
                    hasReacted = showOutline?.get(key) ?: false
            )
        }?.let { list ->
            if (canReact) {
                // The plus chip is always appended last, after every reaction. A null reactions
                // map skips this step, leaving reactions null and no chips, even if canReact is
                // true.
                list + drawableFactory.createReactionDrawable(R.drawable.ic_plus)
            } else {
                list
            }
        }

        // Add reaction views to this view
        addReactionViews()
    }

    class ReactionsStyle(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) {
        val iconPadding: Float
        val borderRadius: Float
        val textSize: Float
        val centerReactions: Boolean

        init {
            // The TypedArray is recycled right after the four values are read, so it must not be
            // used past this block.
            val array = context.obtainStyledAttributes(attrs, R.styleable.ReactionsView, defStyleAttr, 0)
            iconPadding = array.readDimension(R.styleable.ReactionsView_icon_padding)
            borderRadius = array.readDimension(R.styleable.ReactionsView_corner_radius)
            textSize = array.readDimension(R.styleable.ReactionsView_text_size)
            // Defaults to false when the attribute is absent, giving left-aligned chips with
            // margins.
            centerReactions = array.getBoolean(R.styleable.ReactionsView_center_reactions, false)
            array.recycle()
        }
    }

    class ReactionDrawableFactory(
            private val context: Context,
            val style: ReactionsStyle,
            val callback: Drawable.Callback
    ) {
        /**
         * These dimensions and theme colours are resolved once, at construction. A theme change
         * needs a new factory.
         */
        val spacing = context.resources.getDimension(R.dimen.reaction_spacing)
        val strokeSize = context.resources.getDimension(R.dimen.reaction_stroke_size)
        val smallSpacing = context.resources.getDimension(R.dimen.standard_small_spacing)
        val reactionColor = context.theme.resolveThemeAttr(R.attr.colorReaction)
        val reactionColorAlt = context.theme.resolveThemeAttr(R.attr.colorReaction)
        val controlActivatedColor = context.theme.resolveThemeAttr(android.R.attr.colorControlActivated)
        val secondaryTextColor = context.theme.resolveThemeAttr(android.R.attr.textColorSecondary)
        val secondaryTextColorAlt = context.theme.resolveThemeAttr(android.R.attr.textColorSecondary)

        /**
         * Builds the trailing plus chip. The icon is tinted with the secondary text colour and
         * labelled with the "more" content description. requireNotNull throws
         * IllegalArgumentException if the resource cannot be loaded.
         */
        fun createReactionDrawable(
                @DrawableRes icon: Int
        ) = IconReactionDrawable(
                ReactionSource.IconSource(
                        requireNotNull(ContextCompat.getDrawable(context, icon))
                                .also { it.setTint(secondaryTextColor) },
                        context.getString(R.string.content_description_more)
                ),
                strokeSize,
                style.borderRadius,
                style.iconPadding.toInt(),
                reactionColorAlt
        ).also { it.callback = callback }

        /**
         * Builds a counted text chip. hasReacted is passed to the outlined drawable together with
         * the activated control colour.
         */
        fun createReactionDrawable(
                reaction: String,
                label: CharSequence,
                count: Int,
                hasReacted: Boolean
        ) = OutlinedReactionDrawable(
                ReactionSource.CountedText(reaction, label, count),
                hasReacted,
                strokeSize,
                style.borderRadius,
                style.iconPadding.toInt(),
                smallSpacing,
                reactionColor,
                secondaryTextColorAlt,
                style.textSize,
                controlActivatedColor
        ).also { it.callback = callback }
    }

    companion object {
        private const val ZERO = 0
    }
}
