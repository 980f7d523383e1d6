/*
 * A RecyclerView adapter that shows a mixed list of destinations: channels, one-to-one and group
 * conversations, post targets, headers and a progress row. Each row is chosen by its item's type
 * code. onCreateViewHolder maps that code to a holder class, and onBindViewHolder casts the holder
 * back by the same code, so the two when blocks must list the same codes. Callers assign items,
 * users, showProgress and clickListener directly. Those values are read only at bind time, so
 * changes show up only after the affected rows are rebound.
 */
package com.zallano.ui.adapters

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.model.User
import com.zallano.ui.adapters.holders.ChannelHolder
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.ProgressHolder
import com.zallano.ui.adapters.holders.SelectConversationHolder
import com.zallano.ui.adapters.holders.SelectGroupHolder
import com.zallano.ui.adapters.holders.SelectPostHolder
import com.zallano.ui.widgets.avatar.core.AvatarFactory

internal open class SelectDestinationAdapter(
        private val glide: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List order defines positions, and every item's type must be one of 0, 1, 2, 3, 6, 7 or 8, or
     * onCreateViewHolder throws.
     */
    var items: List<AdapterItem> = ArrayList()
    /**
     * Read only when a type-8 row binds, so toggling it needs that row to be rebound.
     */
    var showProgress: Boolean = false

    /**
     * Users of the listed conversations, looked up by id when binding holders.
     */
    var users: Map<Long, User> = HashMap()

    /**
     * Must be set before any type-0 row is created, because the channel holder receives it through
     * !!. The other holders accept null.
     */
    var clickListener: OnItemClickListener? = null

    /**
     * Each type reads only some fields. Channels use title, iconResId, subtitleResId and
     * isSelectable. Type 1 uses userId, type 2 uses the first two userIds, and type 6 uses
     * subtitleResId as a color int.
     */
    open class AdapterItem(
            val id: Long,
            val type: Int,
            val title: CharSequence,
            val isSelectable: Boolean,
            @DrawableRes val iconResId: Int,
            @ColorInt val subtitleResId: Int,
            val userIds: LongArray,
            val userId: Long
    )

    override fun getItemCount(): Int = items.size

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemViewType(position: Int) = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder.itemViewType) {
            // Channel.
            0 -> {
                val channelHolder = holder as ChannelHolder
                channelHolder.bindChannel(item.title, 0, item.iconResId, item.subtitleResId, item.isSelectable, null)
            }

            // One-to-one conversation.
            1 -> {
                val conversationHolder = holder as SelectConversationHolder
                // Null when userId has no entry in users, and that null is passed on to
                // AvatarFactory.fromUser.
                val user = users[item.userId]

                val title = item.title

                conversationHolder.mNameView.text = title
                conversationHolder.mAvatarView.setAvatar(AvatarFactory.fromUser(user))
            }

            // Group conversation.
            2 -> {
                // Reads indexes 0 and 1, so a group item needs at least two userIds or this
                // throws. The first user becomes the foreground avatar and the second the
                // background.
                val tws = users[item.userIds[0]]
                val twd = users[item.userIds[1]]

                val groupHolder = holder as SelectGroupHolder
                val title = item.title

                groupHolder.mNameView.text = title
                groupHolder.mDoubleAvatarView.setForegroundAvatar(AvatarFactory.fromUser(tws))
                groupHolder.mDoubleAvatarView.setBackgroundAvatar(AvatarFactory.fromUser(twd))
            }

            // Post destinations; type 6 takes the item's color.
            3, 6 -> {
                val adapterItem = holder as SelectPostHolder
                val itemType: Int = item.type
                val title = item.title
                val subtitleResId = item.subtitleResId

                // This text is replaced just below by the title, or by fallbackText when the title
                // is null or empty.
                adapterItem.mNameView.setText(title)
                if (!TextUtils.isEmpty(title)) {
                    adapterItem.mNameView.text = title
                } else {
                    adapterItem.mNameView.text = adapterItem.fallbackText
                }
                // Only type 6 takes its color from subtitleResId. Type 3 is set back to the
                // holder's defaultTextColor.
                if (itemType == 6) {
                    adapterItem.mNameView.setTextColor(subtitleResId)
                } else {
                    adapterItem.mNameView.setTextColor(adapterItem.defaultTextColor)
                }
            }

            // Header.
            7 -> {
                val adapterItem = holder as HeaderHolder
                adapterItem.title.text = item.title
            }

            // Progress indicator.
            8 -> {
                val adapterItem = holder as ProgressHolder
                with(adapterItem.progressBar) {
                    // Recomputed on every bind from showProgress, so one progress holder can
                    // switch between shown and hidden.
                    visibility = if (showProgress) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Type codes here must match those in onBindViewHolder, and any other code throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ChannelHolder(R.layout.list_item_channel_item, group, clickListener!!)

            1 -> SelectConversationHolder(group, glide, clickListener)

            2 -> SelectGroupHolder(group, glide, clickListener)

            3,
            6 -> SelectPostHolder(group, clickListener)

            8 -> ProgressHolder(group)

            7 -> HeaderHolder(group)

            else -> throw IllegalArgumentException("unknown type: $viewType")
        }
    }
}
