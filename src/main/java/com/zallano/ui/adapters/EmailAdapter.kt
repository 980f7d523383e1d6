/*
 * Shows a list of email addresses plus an "add email" row, with each row's view type taken from
 * its AdapterItem. Callers fill items and set onItemClickListener before the list is laid out.
 * Holders receive that listener when they are created, and only address rows are bound with data.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.model.Email
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.EmailAddHolder
import com.zallano.ui.adapters.holders.EmailHolder
import com.zallano.ui.adapters.holders.OnItemClickListener

class EmailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	internal val items: MutableList<AdapterItem> = mutableListOf()
	/**
	 * Must be assigned before the first onCreateViewHolder call, otherwise reading it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var onItemClickListener: OnItemClickListener

	override fun getItemCount(): Int = items.size

	override fun getItemViewType(position: Int): Int = items[position].type

	// View type 0 is an email row, any other type is the "add email" row
	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
		0 -> EmailHolder(viewGroup, onItemClickListener)
		else -> EmailAddHolder(viewGroup, onItemClickListener)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when ((holder as BaseViewHolder).itemViewType) {
			0 -> {
				val email = items[position].email
				if (email != null) {
					val emailHolder = holder as EmailHolder

					if (!emailHolder.newMobileLayout)
						emailHolder.avatar.setImageResource(R.drawable.ic_email_email)

					emailHolder.title.text = email.address
					// The remove control is hidden for the primary address, so only non-primary
					// rows offer it.
					emailHolder.remove.visibility = if (!email.primary) View.VISIBLE else View.GONE
				}
			}
		}
	}

	data class AdapterItem(
			val type: Int
			, val email: Email?
	)

}
