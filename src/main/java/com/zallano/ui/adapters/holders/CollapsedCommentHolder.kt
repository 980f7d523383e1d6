/*
 * Holds a collapsed comment row: content, creator and date text views plus an avatar that loads
 * images through the given Glide manager. Avatar taps go through AvatarClickListener with their
 * own listener. The row click listener goes to BaseViewHolder. nameView and snippetView return
 * creatorView and contentView under other names.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import listeners.AvatarClickListener
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

class CollapsedCommentHolder(
    parent: ViewGroup,
    glide: RequestManager,
    clickListener: OnItemClickListener?,
    avatarClickListener: OnItemClickListener?,
) : BaseViewHolder(R.layout.list_item_comment_collapsed, parent, clickListener) {

    val contentView: TextView = itemView.findViewById(R.id.tv_content)
    val avatarView: AvatarView = itemView.findViewById<AvatarView>(R.id.iv_avatar).apply {
        setGlide(glide)
        setOnClickListener(AvatarClickListener(this@CollapsedCommentHolder, avatarClickListener))
    }
    val creatorView: TextView = itemView.findViewById(R.id.tv_creator)
    val dateView: TextView = itemView.findViewById(R.id.tv_date)

    /** The names the search adapter fills the creator and the snippet by. */
    val nameView: TextView get() = creatorView
    val snippetView: TextView get() = contentView

    companion object {
        const val INITIAL_VALUE = 0
    }
}
