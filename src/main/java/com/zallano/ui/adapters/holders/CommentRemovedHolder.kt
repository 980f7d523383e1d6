package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.core.Avatar

class CommentRemovedHolder(
    parent: ViewGroup,
    glide: RequestManager,
    onItemClickListener: OnItemClickListener?,
) : BaseViewHolder(R.layout.list_item_comment_removed, parent, onItemClickListener) {

    /**
     * Glide is set once here. Each bind then only swaps the avatar.
     */
    val avatarView: AvatarView = itemView.findViewById<AvatarView>(R.id.iv_avatar).apply {
        setGlide(glide)
    }
    val creatorView: TextView = itemView.findViewById(R.id.tv_creator)
    val textView: TextView = itemView.findViewById(R.id.tv_text)

    fun bind(text: CharSequence?, creatorName: CharSequence?, creatorAvatar: Avatar?) {
        // A null text clears the text view, and a null creator name clears the creator
        // view.
        textView.text = text
        creatorView.text = creatorName
        // A null avatar hides the avatar view, so a recycled row does not show the previous one.
        creatorAvatar?.let(avatarView::setAvatar)
        avatarView.isInvisible = creatorAvatar == null
    }

}
