package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.DoubleAvatarView

/**
 * A group conversation view holder.
 */
class GroupConversationHolder : BaseConversationHolder {
    /**
     * Returns the avatar view.
     *
     * @return The avatar view.
     */
    val avatar: DoubleAvatarView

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
            isUnread: Boolean) : super(R.layout.list_item_conversation_group, parent, onItemClickListener, onItemLongClickListener, isUnread) {
        // Same setup as ConversationHolder, but the layout's avatar id must be a DoubleAvatarView,
        // or this assignment fails.
        avatar = itemView.findViewById(R.id.avatar)
        avatar.setGlide(glide)
    }
}
