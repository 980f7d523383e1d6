/*
 * Binds a post row: title, info line, author avatar and content, plus a label and an archived
 * marker in expanded mode only. The private constructor forces creation through create, which sets
 * label and archived visibility once from the expanded flag. bindContent updates those two views
 * only when expanded, so collapsed holders keep them hidden. The layout is chosen by
 * NEW_MOBILE_LAYOUT at construction, and only the old layout colors the label from the post color.
 * bind and the top-level bindContent extension map their arguments onto the member bindContent,
 * turning a null info line into an empty one.
 */
package com.zallano.ui.adapters.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.User
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.ColorUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.ThemeUtils

/**
 * expanded is a val, so each holder stays in the mode it was created for.
 */
class PostHolder private constructor(
    parent: ViewGroup,
    glide: RequestManager,
    clickListener: OnItemClickListener?,
    longClickListener: OnItemLongClickListener?,
    val expanded: Boolean
) : BaseViewHolder(
    run {
        if (Twist.featureFlags(parent.context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) {
            R.layout.list_item_post
        } else {
            R.layout.list_item_post_old
        }
    },
    parent,
    clickListener,
    longClickListener
) {

    companion object {

        @JvmStatic
        fun create(
            parent: ViewGroup,
            glide: RequestManager,
            expanded: Boolean,
            clickListener: OnItemClickListener?,
            longClickListener: OnItemLongClickListener?
        ): PostHolder {
            return PostHolder(
                parent,
                glide,
                clickListener,
                longClickListener,
                expanded
            ).apply {
                // In collapsed mode both views stay hidden, because bindContent does not touch
                // them then.
                labelView.isVisible = expanded
                archivedView.isVisible = expanded
            }
        }
    }

    val titleView = itemView.findViewById<TextView>(R.id.title)
    val contentView = itemView.findViewById<TextView>(R.id.content)
    val informationView = itemView.findViewById<TextView>(R.id.information)
    // The avatar view loads its images through the Glide request manager given at creation.
    val avatarView = itemView.findViewById<AvatarView>(R.id.avatar).also {
        it.setGlide(glide)
    }

    val labelView = itemView.findViewById<TextView>(R.id.label)
    val archivedView = itemView.findViewById<TextView>(R.id.archived)

    /** The names the posts adapter styles the title and the content by. */
    val postTitle: TextView get() = titleView
    val postContent: TextView get() = contentView

    /** [bindContent] under the name the search adapter calls it by; a missing info line binds as empty. */
    fun bind(
        author: User, title: CharSequence?, content: CharSequence?, avatar: Avatar?, information: CharSequence?,
        label: CharSequence?, color: Int, archived: Boolean
    ) = bindContent(author, title, content, avatar, information ?: "", label, color, archived)

    fun bindContent(
        author: User,
        title: CharSequence?,
        content: CharSequence?,
        avatar: Avatar?,
        information: CharSequence,
        label: CharSequence?,
        color: Int,
        archived: Boolean
    ) {
        titleView.text = title
        informationView.text = information

        // When the author's email equals "???", the content and avatar are hidden, leaving only
        // the title and the info line.
        val isHiddenFollower = "???" == author.email

        if (isHiddenFollower) {
            contentView.visibility = View.GONE
            avatarView.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
            avatarView.visibility = View.VISIBLE
            // The avatar is set only when one is given.
            if (avatar != null) {
                avatarView.setAvatar(avatar)
            }
            contentView.text = content
        }

        // Label text and archived visibility are bound only in expanded mode.
        if (expanded) {
            archivedView.isVisible = archived
            labelView.text = label

            // Old layout only: the label text is the post color blended with white in a night
            // theme and with black otherwise, using factor 0.6.
            if (!Twist.featureFlags(labelView.context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) {
                val theme = labelView.context.theme
                val textColor = if (ThemeUtils.isNightTheme(theme)) {
                    ColorUtils.blendColors(color, Color.WHITE, .6f)
                } else {
                    ColorUtils.blendColors(color, Color.BLACK, .6f)
                }
                labelView.setTextColor(textColor)
                // Background tint keeps the post color's RGB at alpha 61 of 255, about 24%
                // opacity. For example, 0xFF2196F3 becomes 0x3D2196F3.
                val backgroundColor = Color.argb(61, Color.red(color), Color.green(color), Color.blue(color))
                labelView.background.setTint(backgroundColor)
            }

            // Asks for a new layout so the label is measured again with its new text.
            labelView.requestLayout()
        }
    }
}

/** [PostHolder.bindContent] under the argument names the posts adapter passes. */
fun PostHolder.bindContent(
    user: User,
    postTitle: CharSequence?,
    postContent: CharSequence?,
    postContentAvatar: Avatar?,
    postDate: CharSequence?,
    postLabel: CharSequence?,
    postLabelColor: Int,
    maskAvatar: Boolean
) = bindContent(user, postTitle, postContent, postContentAvatar, postDate ?: "", postLabel, postLabelColor, maskAvatar)
