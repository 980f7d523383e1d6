package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

/**
 * A conversation view holder.
 */
class ConversationHolder : BaseConversationHolder {
    /**
     * Returns the avatar view.
     *
     * @return The avatar view.
     */
    val avatar: AvatarView

    /**
     * Constructs a new instance.
     *
     * @param parent                  The parent view.
     * @param glide                   The glide instance.
     * @param onItemClickListener     The item click listener.
     * @param onItemLongClickListener The long click listener.
     * @param isUnread                The unread flag.
     */
    constructor(
            parent: ViewGroup,
            glide: RequestManager,
            onItemClickListener: OnItemClickListener?,
            onItemLongClickListener: OnItemLongClickListener?,
            isUnread: Boolean) : super(R.layout.list_item_conversation, parent, onItemClickListener, onItemLongClickListener, isUnread) {
        // The Glide instance is handed to the avatar once, here. The layout must hold an
        // AvatarView with id avatar, or this assignment fails.
        avatar = itemView.findViewById(R.id.avatar)
        avatar.setGlide(glide)
    }
}
