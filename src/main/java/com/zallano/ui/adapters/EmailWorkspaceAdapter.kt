/*
 * Lists selectable email addresses framed by a header, an optional footer with a switch, and an
 * "add email" row. The caller owns items and notifies the adapter of changes. onItemClickListener
 * is handed to every holder except the header when the holder is created. Only email rows and the
 * footer are bound from item data, while header and add rows show whatever their holders set up.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.EmailAddHolder
import com.zallano.ui.adapters.holders.EmailWorkspaceFooterHolder
import com.zallano.ui.adapters.holders.EmailWorkspaceHeaderHolder
import com.zallano.ui.adapters.holders.EmailWorkspaceHolder
import com.zallano.ui.adapters.holders.OnItemClickListener

class EmailWorkspaceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	val items: MutableList<AdapterItem> = mutableListOf()

	lateinit var onItemClickListener: OnItemClickListener

	override fun getItemCount(): Int = items.size

	override fun getItemViewType(position: Int): Int = items[position].type

	// View types: 0 header, 1 email row, 3 footer, anything else the "add email" row
	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			0 -> EmailWorkspaceHeaderHolder(viewGroup)
			1 -> EmailWorkspaceHolder(viewGroup, onItemClickListener)
			3 -> EmailWorkspaceFooterHolder(viewGroup, onItemClickListener)
			else -> EmailAddHolder(viewGroup, onItemClickListener)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Header and add rows fall through this when without being bound.
		when ((holder as BaseViewHolder).itemViewType) {
			1 -> {
				val emailHolder = holder as EmailWorkspaceHolder
				val item = items[position]
				emailHolder.title.text = item.address
				emailHolder.radio.isChecked = item.selected
			}
			3 -> {
				val footerHolder = holder as EmailWorkspaceFooterHolder

				val item = items[position]
				footerHolder.description.text = item.text
				val switchButton = footerHolder.switchButton
				// Flag the checked change as programmatic while it is applied
				switchButton.setTag(R.id.safe_compound_button_key, true)
				// A null displayEmail shows the switch unchecked.
				switchButton.isChecked = item.displayEmail ?: false
				switchButton.setTag(R.id.safe_compound_button_key, false)
			}
		}
	}

	/**
	 * Each row type reads only part of this: email rows use address and selected, the footer uses
	 * text and displayEmail, and other types need only type.
	 */
	data class AdapterItem(
			val type: Int
			, val address: String? = null
			, val displayEmail: Boolean? = null
			, val text: CharSequence? = null
			, val selected: Boolean = false
	)

}
