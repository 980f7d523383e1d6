/*
 * Holds the avatar of a user detail row and gives it the Glide request manager once, when the
 * holder is built, so later binding needs no loader argument.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

class UserDetailAvatarHolder(
    parent: ViewGroup,

    glide: RequestManager,

    onItemClickListener: OnItemClickListener?

) :
    BaseViewHolder(
        R.layout.list_item_user_detail_avatar,

        parent,

        onItemClickListener
    ) {

    val avatarView: AvatarView = itemView.findViewById<AvatarView>(R.id.avatar).apply {

        setGlide(glide)

    }

}
