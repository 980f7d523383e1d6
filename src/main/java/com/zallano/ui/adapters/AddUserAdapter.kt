/*
 * Shows action rows and user rows in a RecyclerView. Negative view types -1 to -3 get an
 * AddUserHolder with a title and icon. Every other type gets a UserSelectableHolder bound to the
 * item's user data. Callers fill items and set the click listener directly, then notify the
 * adapter themselves.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.zallano.ui.adapters.holders.AddUserHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.UserSelectableHolder
import com.zallano.ui.widgets.avatar.core.Avatar

class AddUserAdapter(
        private val requestManager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to each holder when it is created, so set it before the list first lays out rows.
     */
    internal var onItemClickListener: OnItemClickListener? = null

    val items = ArrayList<AdapterItem>()

    init {
        // Ids come from AdapterItem.id, so every item, action rows included, needs a distinct id
        // for RecyclerView to track rows correctly.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -3, -2, -1 -> AddUserHolder(parent, onItemClickListener)
            else -> UserSelectableHolder(parent, requestManager, onItemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder.itemViewType) {
            -3, -2, -1 -> (holder as AddUserHolder).apply {
                mTitle.text = item.title
                mIcon.setImageResource(item.iconRes)
            }

            else -> (holder as UserSelectableHolder).apply {
                // Each user row gets the fixed arguments false and -1L.
                bindUser(item.id, item.title, item.subtitle, item.avatar, false, -1L, item.summary)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    /**
     * The item's type is used directly as the view type. It picks both the holder class and the
     * binding branch.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * iconRes is read only for the negative action types. subtitle, avatar and summary are read
     * only for user rows.
     */
    class AdapterItem(
            val type: Int,
            val id: Long,
            val title: String?,
            val subtitle: String?,
            val avatar: Avatar?,
            val iconRes: Int,
            val summary: CharSequence?
    )
}
