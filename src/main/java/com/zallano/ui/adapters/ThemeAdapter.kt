/*
 * Lists theme choices as radio rows over a fixed list, with the checked state taken from an
 * external Selector keyed by item id. Stable ids are enabled and equal positions, so the
 * selector's ids are indexes into items.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.ThemeHolder
import io.melnolor.recyclerviewext.choice_modes.Selector

class ThemeAdapter(private val items: List<AdapterItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selector: Selector? = null
    var clickListener: OnItemClickListener? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val themeHolder = holder as ThemeHolder
        val item = items[position]

        // When no selector is set, every row shows unchecked. The holder's itemId equals its
        // position here.
        val isSelected = selector?.isSelected(themeHolder.itemId) ?: false

        themeHolder.titleView.text = item.title
        themeHolder.radioButton.isChecked = isSelected
    }

    /**
     * clickListener is passed in when a holder is created, so it must be set before the list first
     * lays out rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ThemeHolder(parent, clickListener)

    data class AdapterItem(val title: CharSequence, val value: String)
}
