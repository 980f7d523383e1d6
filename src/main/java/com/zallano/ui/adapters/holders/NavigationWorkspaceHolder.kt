/*
 * Holds a workspace row in the navigation list: an avatar wired to the given Glide request
 * manager, a title and an unread count. Row clicks go to the item listener.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

class NavigationWorkspaceHolder(
    parent: ViewGroup,
    glide: RequestManager,
    onItemClickListener: OnItemClickListener?
) : BaseViewHolder(R.layout.list_item_navigation_item_workspace, parent, onItemClickListener) {

    val avatarView = itemView.findViewById<AvatarView>(R.id.avatar).apply {
        setGlide(glide)
    }
    val titleView = itemView.findViewById<TextView>(R.id.title)
    val unreadView = itemView.findViewById<TextView>(R.id.unread)
}
