/*
 * Lists recipients with an avatar, a name, a description and a trailing add/remove icon whose tint
 * follows the icon. Every view type uses the same ManageRecipientsHolder, so the type only decides
 * how the description is filled during binding. Ids are stable and come from AdapterItem.id.
 * onItemClickListener has to be assigned before the first holder is created.
 */
package com.zallano.ui.adapters

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.adapters.holders.ManageRecipientsHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.util.text.smart.SmartListText
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.ThemeUtils

class ManageRecipientsAdapter(private val glide: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	val items: MutableList<AdapterItem> = mutableListOf()

	lateinit var onItemClickListener: OnItemClickListener

	init {
		setHasStableIds(true)
	}

	override fun getItemCount(): kotlin.Int = items.size

	override fun getItemId(position: kotlin.Int): kotlin.Long = items[position].id

	override fun getItemViewType(position: kotlin.Int): kotlin.Int = items[position].type

	/**
	 * viewType is ignored, and all rows share one holder class.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: kotlin.Int): RecyclerView.ViewHolder =
			ManageRecipientsHolder(parent, glide, onItemClickListener)

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: kotlin.Int) {
		val recipientsHolder = holder as ManageRecipientsHolder
		val item = items[position]

		val type = item.type
		val avatar = item.avatar
		val title = item.title
		val iconRes = item.iconRes
		val subtitle = item.subtitle
		val itemFactory = item.itemFactory

		recipientsHolder.avatar.setAvatar(avatar)
		recipientsHolder.name.text = title

		// Type -1 shows the plain subtitle, type -2 the item factory's list text
		when (type) {
			-1 -> recipientsHolder.description.text = subtitle
			-2 -> recipientsHolder.description.smartListText.apply {
				setItemFactory(itemFactory)
				updateText()
			}
		}

		val context = recipientsHolder.addRemove.context

		// The tint follows the icon resource: the add icon takes the theme accent, remove takes a
		// destructive color, and done takes a green tint. For example, the default iconRes of 0
		// matches none of these and gets a transparent tint.
		val postImageTintList = when (iconRes) {
			R.drawable.ic_action_mode_person_add -> ThemeUtils.resolve(context, "context.theme", R.attr.colorAccent)
			R.drawable.ic_action_mode_person_remove -> context.getColor(R.color.theme_tw_default_actionable_destructive_idle)
			R.drawable.ic_user_type_done -> context.getColor(R.color.theme_tw_default_meta_green_tint)
			else -> android.graphics.Color.TRANSPARENT
		}

		recipientsHolder.addRemove.setImageResource(iconRes)
		recipientsHolder.addRemove.imageTintList = ColorStateList.valueOf(postImageTintList)
	}

	/**
	 * Only a type of -1 or -2 fills the description; other values leave it unchanged.
	 */
	class AdapterItem constructor(
			val type: Int
			, val id: Long
			, val title: String
			, val avatar: Avatar
			, @DrawableRes val iconRes: Int = 0 //TODO enum
			, val subtitle: String? = null
			, val itemFactory: SmartListText.ItemFactory? = null
	)

}
