/*
 * Lists channels the user can join, ones already joined, joined channels shown as plain channel
 * rows, and a footer. Rows are keyed by AdapterItem.id with stable ids, so RecyclerView can match
 * rows across updates. joinClickListener and channelClickListener must be set before holders are
 * created, because onCreateViewHolder hands them to holders at that point. Binding afterwards only
 * pushes text, colors and icons.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.ui.adapters.holders.ChannelHolder
import com.zallano.ui.adapters.holders.JoinChannelFooterHolder
import com.zallano.ui.adapters.holders.JoinChannelHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.DrawableUtils

open class JoinChannelsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	val items: MutableList<AdapterItem> = mutableListOf()
	var joinClickListener: OnItemClickListener? = null
	var channelClickListener: OnItemClickListener? = null

	init {
		// With stable ids on, every AdapterItem.id in items is expected to be unique.
		setHasStableIds(true)
	}

	override fun getItemCount(): Int = items.size

	override fun getItemId(position: Int): Long = items[position].id

	override fun getItemViewType(position: Int): Int = items[position].type

	override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			TYPE_JOIN -> JoinChannelHolder(group, joinClickListener)
			TYPE_JOINED -> {
				// Joined rows reuse the join layout with no listener and a disabled button
				// labelled as joined. This is set once here because binding never touches the
				// button.
				val holder = JoinChannelHolder(group, null)
				holder.mCreateJoinButton.isEnabled = false
				holder.mCreateJoinButton.setText(R.string.channel_add_button_joined)
				holder
			}
			// Throws if channelClickListener is still null when the first row of this type is
			// created.
			TYPE_JOINED_LEFT -> ChannelHolder(R.layout.list_item_channel_item, group, channelClickListener!!)
			TYPE_FOOTER -> JoinChannelFooterHolder(group)
			else -> throw IllegalArgumentException("unknown view type: $viewType")
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		val type = items[position].type

		when (type) {
			TYPE_JOINED_LEFT -> {
				val channelHolder = holder as ChannelHolder
				channelHolder.bindChannel(item.title!!, item.textColor, item.iconRes, item.iconTint, item.enabled, null)
			}
			TYPE_FOOTER -> {
				val footerHolder = holder as JoinChannelFooterHolder
				footerHolder.mTextView.text = item.description
			}
			else -> {
				val joinHolder = holder as JoinChannelHolder
				joinHolder.mNameView.text = item.title

				// A textColor of 0 leaves the name view's current color in place.
				if (item.textColor != 0)
					joinHolder.mNameView.setTextColor(item.textColor)

				joinHolder.mIconView.setImageDrawable(
						DrawableUtils
								.getTintedDrawable(joinHolder.mIconView.context, item.iconRes, item.iconTint)
				)

				joinHolder.mDescriptionView.text = item.description
			}
		}
	}

	class AdapterItem(
			val id: Long
			, val type: Int
			, internal val title: String?
			, internal val description: CharSequence?
			, internal val enabled: Boolean
			, @DrawableRes internal val iconRes: Int
			, @ColorInt internal val iconTint: Int
			, @ColorInt internal val textColor: Int
			, val channel: Channel?
	)

	companion object {
		private const val TYPE_JOINED_LEFT = 3
		private const val TYPE_JOIN = 1
		private const val TYPE_JOINED = 2
		private const val TYPE_FOOTER = 4
	}

}
