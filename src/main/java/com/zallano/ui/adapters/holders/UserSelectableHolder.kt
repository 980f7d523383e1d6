/*
 * Holds a selectable user row whose click, long-click and item selector go to the selectable base
 * holder. The avatar view receives Glide when the holder is built. bindUser then fills the avatar,
 * pending label, time-off label, description and name, and shows a fixed current-user string in
 * place of the name when the ids match.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.util.ItemSelector
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.core.Avatar

/**
 * JvmOverloads gives Java callers constructors that leave out the trailing defaulted parameters.
 */
class UserSelectableHolder @JvmOverloads constructor(
    parent: ViewGroup,

    glide: RequestManager,

    onItemClickListener: OnItemClickListener?,

    onItemLongClickListener: OnItemLongClickListener? = null,

    itemSelector: ItemSelector? = null,

    currentUserId: Long = 0L

) :
    BaseSelectableViewHolder(

        R.layout.list_item_users,

        parent,

        onItemClickListener,

        onItemLongClickListener,

        itemSelector
    ) {

    val avatarView: AvatarView = itemView.findViewById<AvatarView>(R.id.avatar).apply {

        setGlide(glide)

    }

    val nameView: TextView = itemView.findViewById(R.id.tv_name)

    val descriptionView: TextView = itemView.findViewById(R.id.description)

    val pendingView: TextView = itemView.findViewById(R.id.pending)

    val timeOffView: TextView = itemView.findViewById(R.id.time_off)


    fun bindUser(
        userId: Long,

        name: CharSequence?,

        description: CharSequence?,

        avatar: Avatar?,

        isPending: Boolean,

        currentUserId: Long,

        timeOff: CharSequence?

    ) {

        // A null avatar keeps whatever avatar the view already shows, which on a recycled row
        // belongs to an earlier user.
        avatar?.let {

            avatarView.setAvatar(it)

        }


        pendingView.isVisible = isPending

        timeOffView.run {

            text = timeOff

            // Only null hides the label; an empty string still leaves it visible.
            isVisible = timeOff != null

        }

        descriptionView.text = description

        nameView.run {

            // For example, userId 7 with currentUserId 7 shows the current_user_name string and
            // ignores name.
            text =

                    if (userId == currentUserId)

                        context.getString(R.string.current_user_name)

                    else name

            requestLayout()

        }


    }

}
