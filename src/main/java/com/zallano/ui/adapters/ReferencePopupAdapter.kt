/*
 * Turns a mutable list of AdapterItem entries into rows for an Android list. Each item's viewType
 * picks one of three holder classes, and each class inflates its own layout. The holder is stored
 * in its root view's tag, so a recycled row reuses the holder and only binds the new item. Callers
 * change items directly.
 */
package com.zallano.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.model.Reference
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.core.Avatar

class ReferencePopupAdapter(val glide: RequestManager) : BaseAdapter() {
    /**
     * Nothing here calls notifyDataSetChanged, so whoever edits this list must do so after
     * changing it.
     */
    val items = mutableListOf<AdapterItem>()

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    /**
     * Row ids come from the reference, so two items with the same reference report the same id.
     */
    override fun getItemId(position: Int) = items[position].reference.id

    /**
     * Every viewType must fall in 0..3, because the framework keeps its recycled views per type
     * index.
     */
    override fun getViewTypeCount() = 4
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The framework only passes back a convertView made for the same view type, so the cast in
        // the else branch gets the matching holder class.
        val viewHolder: ViewHolder = if (convertView == null) {
            // View types 0 and 3 share the general layout, 1 is a user, 2 is a channel.
            when (val viewType = getItemViewType(position)) {
                0 -> GeneralViewHolder(parent).also { it.rootView.tag = it }
                1 -> UserViewHolder(parent, glide).also { it.rootView.tag = it }
                2 -> ChannelViewHolder(parent).also { it.rootView.tag = it }
                3 -> GeneralViewHolder(parent).also { it.rootView.tag = it }
                else -> throw IllegalArgumentException("unknown view type: $viewType")
            }
        } else {
            convertView.tag as ViewHolder
        }
        // bind runs on new and reused holders alike, so it must overwrite every field a previous
        // item may have set.
        viewHolder.bind(items[position])

        return viewHolder.rootView
    }

    class GeneralViewHolder(parent: ViewGroup) : ViewHolder {
        override val rootView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reference_general, parent, false)

        val icon = rootView.findViewById<ImageView>(R.id.icon)
        val title = rootView.findViewById<TextView>(R.id.title)

        override fun bind(item: AdapterItem) {
            // Clearing the drawable when iconId is null keeps a recycled row from showing the
            // previous item's icon.
            if (item.iconId != null) {
                icon.setImageResource(item.iconId)
            } else {
                icon.setImageDrawable(null)
            }

            title.text = item.title
        }
    }

    class ChannelViewHolder(parent: ViewGroup) : ViewHolder {
        override val rootView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reference_channel, parent, false)

        val icon = rootView.findViewById<ImageView>(R.id.icon)
        val title = rootView.findViewById<TextView>(R.id.title)
        val privateMarker = rootView.findViewById<View>(R.id.private_marker)

        override fun bind(item: AdapterItem) {
            if (item.iconId != null) {
                icon.setImageResource(item.iconId)
                // The tint goes on the drawable just loaded by setImageResource. With no color,
                // the icon keeps its own colors.
                if (item.iconColor != null) {
                    icon.drawable.setTint(item.iconColor)
                }
            } else {
                icon.setImageDrawable(null)
            }

            title.text = item.title
            // With the default open = true, the marker is hidden and only closed items show it.
            privateMarker.isVisible = !item.open
        }
    }

    class UserViewHolder(parent: ViewGroup, glide: RequestManager) : ViewHolder {
        override val rootView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reference_user, parent, false)

        val avatar = rootView.findViewById<AvatarView>(R.id.avatar)
                .also { it.setGlide(glide) }
        val name = rootView.findViewById<TextView>(R.id.name)
        val description = rootView.findViewById<TextView>(R.id.description)

        override fun bind(item: AdapterItem) {
            name.text = item.title
            description.text = item.description

            // isInvisible keeps the avatar's space, so the text lines up whether or not there is
            // an avatar. A hidden avatar keeps its last image, since setAvatar is skipped.
            avatar.isInvisible = item.avatar == null
            item.avatar?.let { avatar.setAvatar(it) }
        }
    }

    interface ViewHolder {
        fun bind(item: AdapterItem)

        val rootView: View
    }

    /**
     * Each holder reads only some of these fields. Only user rows read description and avatar,
     * only channel rows read open and iconColor, and user rows ignore iconId.
     */
    data class AdapterItem(
            val viewType: Int,
            val reference: Reference,
            val title: CharSequence,
            val description: CharSequence? = null,
            val open: Boolean = true,
            val avatar: Avatar? = null,
            @DrawableRes val iconId: Int? = null,
            @ColorInt val iconColor: Int? = null)
}
