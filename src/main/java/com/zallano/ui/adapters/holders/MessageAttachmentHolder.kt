/*
 * Attachment holder for messages that adds creator and date text and an optional avatar, passing
 * Gravity.END, a null fifth argument and the listeners to AttachmentHolder.
 */
package com.zallano.ui.adapters.holders

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

class MessageAttachmentHolder(
        @LayoutRes layout: Int,
        parent: ViewGroup,
        glide: RequestManager,
        longClickListener: OnItemLongClickListener?,
        reactionClickListener: OnReactionItemClickListener?,
        reactionLongClickListener: OnReactionItemLongClickListener?,
        clickListener: OnItemClickListener,
        progressLongListener: OnItemLongClickListener,
        avatarClickListener: OnItemClickListener?) :
        AttachmentHolder(layout,
                parent,
                glide,
                Gravity.END,
                null,
                longClickListener,
                reactionClickListener,
                reactionLongClickListener,
                clickListener,
                progressLongListener) {

    /**
     * Returns the date text view.
     *
     * @return The date text view.
     */
    val date: TextView

    /**
     * Returns the avatar view.
     *
     * @return The avatar view. Might be null.
     */
    @Nullable
    val avatar: AvatarView?

    /**
     * Returns the creator text view.
     *
     * @return The creator text view.
     */
    val creator: TextView

    init {
        creator = itemView.findViewById(R.id.creator)
        date = itemView.findViewById(R.id.date)
        avatar = itemView.findViewById(R.id.avatar)
        // findViewById yields null when the given layout has no avatar view, so the avatar is
        // optional per layout; Glide and the click handler are set only when it exists.
        if (avatar != null) {
            avatar.setGlide(glide)
            avatar.setOnClickListener {
                val position = adapterPosition
                // -1 is RecyclerView.NO_POSITION, the value while the holder is not bound to a
                // position, such as during removal, so those clicks are dropped; a null
                // avatarClickListener makes the tap do nothing.
                if (position != -1) {
                    avatarClickListener?.onItemClick(position, itemViewType, itemId)
                }
            }
        }
    }

    companion object
}
