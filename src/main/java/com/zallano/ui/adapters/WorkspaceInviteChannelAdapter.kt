/*
 * Lists channel rows with checkboxes, plus a banner row. Each checkbox's state comes from a
 * Selector keyed by the row's stable id. View type 0 is a normal checkbox row, 1 is the same row
 * with its views disabled, and 2 is a banner holder that is created but not bound here. selector
 * and clickListener are lateinit, so both must be assigned before the first holder is created or
 * bound; otherwise an UninitializedPropertyAccessException is thrown.
 */
package com.zallano.ui.adapters

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.ChannelCheckBoxHolder
import com.zallano.ui.adapters.holders.ChannelGuestBannerHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import io.melnolor.recyclerviewext.choice_modes.Selector

class WorkspaceInviteChannelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<AdapterItem>()

    lateinit var selector: Selector
    lateinit var clickListener: OnItemClickListener

    class AdapterItem(
        val id: Long,
        val viewType: Int,
        val title: String,
        @DrawableRes val iconRes: Int,
        val iconColor: ColorStateList,
        val isPrivate: Boolean
    )

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> ChannelCheckBoxHolder(parent, clickListener)
            2 -> ChannelGuestBannerHolder(parent, clickListener)
            // Disabling happens once, at creation. RecyclerView reuses holders only within the
            // same view type, so a disabled holder never serves a type 0 row.
            1 -> {
                ChannelCheckBoxHolder(parent, clickListener)
                    .apply {
                        itemView.isEnabled = false
                        nameView.isEnabled = false
                        iconView.isEnabled = false
                        checkBox.isEnabled = false
                    }
            }
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Types 0 and 1 bind the same way. Type 2 matches no branch, so nothing is bound for
            // it.
            0,
            1 -> {
                holder as ChannelCheckBoxHolder
                val item = items[position]
                val selected = selector.isSelected(holder.itemId)
                val title = item.title
                val iconRes = item.iconRes
                val iconColor = item.iconColor
                val isPrivate = item.isPrivate
                holder.iconView.setImageResource(iconRes)
                holder.iconView.imageTintList = iconColor
                holder.nameView.text = title
                // The marker shows only for channels that are not private, and only when the
                // holder was created with the new mobile layout flag on. For example, isPrivate
                // false with the flag off hides it.
                holder.privateMarkerView.visibility =
                    if (holder.newMobileLayout && !isPrivate) View.VISIBLE else View.GONE
                // The checked state is reset from the selector on every bind, so a recycled row
                // never keeps the previous row's check.
                holder.checkBox.isChecked = selected
            }
        }
    }
}
