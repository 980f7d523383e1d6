/*
 * Shows time-off types as radio rows, each with an avatar and a display name built from a fixed
 * array of type strings. selector and onItemClickListener are lateinit and must both be assigned
 * before rows are created or bound. Otherwise reading them throws
 * UninitializedPropertyAccessException. Stable ids equal positions, so the selector tracks indexes
 * into types.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.TimeOffTypeHolder
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.TimeOffUtils
import io.melnolor.recyclerviewext.choice_modes.Selector

class TimeOffTypeAdapter(private val types: Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var selector: Selector
    lateinit var onItemClickListener: OnItemClickListener

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = types.size

    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterItem = holder as TimeOffTypeHolder
        val type = types[position]
        // itemId comes from getItemId, which returns the position.
        val isSelected = selector.isSelected(adapterItem.itemId)

        adapterItem.avatarView.setAvatar(AvatarFactory.fromTimeOffType(type))
        // The raw type string is turned into a readable name using the row's context.
        adapterItem.textView.text = TimeOffUtils.getTimeOffVariantName(adapterItem.itemView.context, type)
        adapterItem.radioButton.isChecked = isSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TimeOffTypeHolder(parent, onItemClickListener)
}
