/*
 * Renders group recipients under section headers, each row built from an AdapterItem whose
 * constructor fixes its view type. onCreateViewHolder picks the holder from that type, and
 * onBindViewHolder fills it. Group rows get the recipient name, an avatar from AvatarFactory and a
 * description driven by the item factory. The class is open, and requestManager is passed to every
 * GroupHolder.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.model.Recipient
import com.zallano.ui.adapters.holders.GroupHolder
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.util.text.smart.SmartListText
import com.zallano.ui.widgets.avatar.core.AvatarFactory

open class GroupsAdapter(internal val requestManager: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	val items: MutableList<AdapterItem> = mutableListOf()
	var onItemClickListener: OnItemClickListener? = null

	override fun getItemCount(): Int = items.size

	override fun getItemViewType(position: Int): Int = items[position].type

	override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Any type other than the two constants throws, so items must be built with AdapterItem's
		// constructors.
		return when (viewType) {
			TYPE_GROUP -> GroupHolder(group, requestManager, onItemClickListener)
			TYPE_GROUP_HEADER -> HeaderHolder(group)
			else -> throw IllegalArgumentException("unknown type: $viewType")
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]

		when (holder.itemViewType) {
			TYPE_GROUP -> {
				val groupHolder = holder as GroupHolder
				groupHolder.name.text = item.recipient!!.name
				groupHolder.avatar.setAvatar(AvatarFactory.fromRecipient(item.recipient))
				groupHolder.description.setItemFactory(item.itemFactory)
			}
			TYPE_GROUP_HEADER -> {
				val headerHolder = holder as HeaderHolder
				// toString drops any spans the header text carried, and a null text clears the
				// title.
				headerHolder.title.text = item.text?.toString()
			}
		}
	}

	/**
	 * The two constructors keep type and payload consistent: a group item has no text, and a
	 * header item has no recipient or factory.
	 */
	class AdapterItem {
		val type: Int
		val text: CharSequence?
		val recipient: Recipient?
		val itemFactory: SmartListText.ItemFactory?

		constructor(recipient: Recipient?, itemFactory: SmartListText.ItemFactory?) {
			type = TYPE_GROUP
			text = null
			this.recipient = recipient
			this.itemFactory = itemFactory
		}

		constructor(text: CharSequence?) {
			type = TYPE_GROUP_HEADER
			recipient = null
			this.text = text
			itemFactory = null
		}
	}

	companion object {
		private const val TYPE_GROUP = 0
		private const val TYPE_GROUP_HEADER = 1
	}

}
