package com.zallano.ui.adapters.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.SmartListTextView
import com.zallano.ui.widgets.avatar.AvatarView

/**
 * Extends RecyclerView.ViewHolder directly and inflates its own layout with attachToRoot false.
 * The RecyclerView attaches the row, not this constructor.
 */
class ManageRecipientsHolder
/**
 * Constructs a new instance.
 *
 * @param parent      The parent view.
 * @param glide       The Glide instance.
 * @param clickListener The item click listener.
 */(parent: ViewGroup, glide: RequestManager,

                              /**
                               * Returns the item click listener.
                               *
                               * @return The item click listener.
                               */
                              val clickListener: OnItemClickListener) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_manage_recipient, parent, false)) {

    /**
     * Returns the avatar view.
     *
     * @return The avatar view.
     */
    val avatar: AvatarView
    val name: TextView
    val description: SmartListTextView
    val addRemove: ImageView

    init {
        avatar = itemView.findViewById(R.id.avatar)
        avatar.setGlide(glide)
        name = itemView.findViewById(R.id.tv_name)
        description = itemView.findViewById(R.id.description)
        addRemove = itemView.findViewById(R.id.add_remove)

        // Register click listener.
        itemView.setOnClickListener {
            // The whole row is clickable. Clicks go to the non-null clickListener and are skipped
            // when the position is -1.
            val position = adapterPosition
            if (position != -1) {
                clickListener.onItemClick(position, itemViewType, itemId)
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
