/*
 * Shows a single-choice list that mixes selectable rows (view type 0) with header rows (view type
 * 1), both described by AdapterItem. Ids and view types come straight from the items. On every
 * bind, a selectable row's look is recomputed from the optional SingleSelector using the holder's
 * stable id.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.UserTypeHolder
import io.melnolor.recyclerviewext.choice_modes.SingleSelector

class UserTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<AdapterItem>()

    var selector: SingleSelector? = null

    var clickListener: OnItemClickListener? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type in items other than 0 or 1 fails here with IllegalArgumentException.
            0 -> UserTypeHolder(parent, clickListener)
            1 -> HeaderHolder(parent)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            0 -> {
                holder as UserTypeHolder
                // A null selector counts as nothing selected, so every row renders unselected.
                val selected = selector?.isSelected(holder.itemId) == true
                holder.mTitleView.text = item.title
                holder.mDescriptionView.text = item.description
                // The icon shows only on the selected row. Both the icon and itemView.isSelected
                // are set on every bind, so a recycled holder never keeps a previous row's state.
                holder.mIconView.visibility = if (selected) View.VISIBLE else View.GONE
                holder.itemView.isSelected = selected
            }
            1 -> {
                holder as HeaderHolder
                holder.title.text = item.title
            }
        }
    }


    /**
     * Header rows use only title; their description is ignored.
     */
    class AdapterItem(val id: Long, val viewType: Int, val title: CharSequence, val description: CharSequence)
}
