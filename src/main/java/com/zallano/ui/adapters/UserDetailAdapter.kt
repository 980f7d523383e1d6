/*
 * Renders a user's profile as a typed list: an avatar, headers, info lines, a profile-completion
 * banner, detail rows and an add row. Each row is chosen by AdapterItem.type. The caller fills and
 * edits the mutable items list and then notifies the adapter. Some type codes share one holder
 * class and differ only in whether clickListener is passed at creation, which decides whether
 * those rows react to clicks.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.UserDetailAvatarHolder
import com.zallano.ui.adapters.holders.UserDetailBannerHolder
import com.zallano.ui.adapters.holders.UserDetailHeaderHolder
import com.zallano.ui.adapters.holders.UserDetailInfoHolder
import com.zallano.ui.adapters.holders.UserDetailItemAddHolder
import com.zallano.ui.adapters.holders.UserDetailItemHolder
import com.zallano.ui.util.text.smart.SmartListText
import com.zallano.ui.widgets.avatar.core.Avatar

class UserDetailAdapter(private val glide: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var clickListener: OnItemClickListener? = null
    val items: MutableList<AdapterItem> = ArrayList()

    /**
     * Type codes are 0 avatar, 1 header, 2–3 info, 4 banner, 5–7 detail and 8 add. Each type reads
     * only the fields its branch in onBindViewHolder uses.
     */
    data class AdapterItem(
            val id: Long,
            val type: Int,
            @JvmField val iconResId: Int = 0,
            val profileProgress: Int = 0,
            val title: CharSequence? = null,
            val description: CharSequence? = null,
            val action: CharSequence? = null,
            val avatar: Avatar? = null,
            val itemFactory: SmartListText.ItemFactory? = null
    )

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids come from the item's own id, so each id must be unique or RecyclerView treats two
     * items as the same row.
     */
    override fun getItemId(position: Int): Long = items[position].id

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Avatar.
            0 -> {
                val avatarHolder = holder as UserDetailAvatarHolder
                val item = items[position]
                // A null avatar leaves whatever avatar the recycled view last showed.
                if (item.avatar != null) {
                    avatarHolder.avatarView.setAvatar(item.avatar)
                }

                // The avatar is clickable only when it exists and has a non-empty avatarId. A null
                // avatar makes the expression false.
                avatarHolder.itemView.isClickable = !item.avatar?.avatarId.isNullOrEmpty()
            }

            // Header.
            1 -> {
                val itemViewHolder = holder as UserDetailHeaderHolder
                val item = items[position]

                itemViewHolder.titleView.text = item.title
                itemViewHolder.descriptionView.text = item.description
            }

            // Info.
            2, 3 -> {
                // Types 2 and 3 bind the same way. Only type 3's holder was given the click
                // listener.
                val itemInfoHolder = holder as UserDetailInfoHolder
                val item = items[position]

                itemInfoHolder.textView.text = item.title
            }

            // Banner.
            4 -> {
                val bannerHolder = holder as UserDetailBannerHolder
                val item: AdapterItem = items[position]

                // Defaults to 0 when the item sets no profileProgress.
                bannerHolder.progressBar.progress = item.profileProgress
            }

            // Detail items.
            5,
            6,
            7 -> {
                val itemViewHolder = holder as UserDetailItemHolder
                val item = items[position]

                // An iconResId of 0 skips the call, so the image already in the view stays.
                if (item.iconResId != 0) {
                    itemViewHolder.iconView.setImageResource(item.iconResId)
                }

                itemViewHolder.titleView.text = item.title
                itemViewHolder.actionTextView.text = item.action

                // A description with an item factory is rendered as a smart list, otherwise as plain text.
                val fallbackText = item.description
                val itemFactory = item.itemFactory
                if (itemFactory == null || fallbackText == null) {
                    itemViewHolder.descriptionView.text = item.description
                } else {
                    val smartListText = itemViewHolder.descriptionView.smartListText
                    // The !! assumes this holder's description view always carries a
                    // SmartListText.
                    smartListText!!.fallbackText = fallbackText
                    smartListText.itemFactory = itemFactory
                    // Called after both fallbackText and itemFactory are set, so the text is
                    // rebuilt from the new values.
                    smartListText.updateText()
                }
            }

            // Add item.
            8 -> {
                val itemHolder = holder as UserDetailItemAddHolder
                val item: AdapterItem = items[position]
                itemHolder.titleView.text = item.title
            }
        }
    }

    /**
     * Type 5 rows get no listener, while 6 and 7 get the same holder with the listener. Unknown
     * codes throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> UserDetailAvatarHolder(parent, glide, clickListener)
        1 -> UserDetailHeaderHolder(parent)
        2 -> UserDetailInfoHolder(parent, null)
        3 -> UserDetailInfoHolder(parent, clickListener)
        4 -> UserDetailBannerHolder(parent, clickListener)
        5 -> UserDetailItemHolder.create(parent, null)
        6 -> UserDetailItemHolder.create(parent, clickListener)
        7 -> UserDetailItemHolder.create(parent, clickListener)
        8 -> UserDetailItemAddHolder(parent, clickListener)
        else -> throw IllegalArgumentException("unknown type: $viewType")
    }

}
