/*
 * Feeds a RecyclerView from the public items list, and each item's type picks its holder. Type 1
 * shows a title, a subtitle, an optional description and a tinted icon. Type 3 is a clickable row
 * with a title, an optional subtitle and an icon. Callers change items directly, because the
 * adapter never calls notify itself. onItemClickListener must be set before the first type 3
 * holder is created, because it is handed to that holder's constructor.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.ChannelInformationItemHolder
import com.zallano.ui.adapters.holders.ChannelInformationMainInfoHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.DrawableUtils

class ChannelInformationAdapter : RecyclerView.Adapter<BaseViewHolder>() {
  val items: MutableList<AdapterItem> = mutableListOf()
  /**
   * lateinit, so creating a type 3 holder before this is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var onItemClickListener: OnItemClickListener

  init {
    // With stable ids, getItemId returns each item's id, so ids must be unique within the list.
    setHasStableIds(true)
  }

  override fun getItemId(position: Int): Long = items[position].id

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int = items[position].type

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val holder = when (viewType) {
      // Channel main info
      1 -> ChannelInformationMainInfoHolder(parent)
      // Clickable item
      3 -> ChannelInformationItemHolder(parent, onItemClickListener)
      else -> throw IllegalArgumentException("unknown type: $viewType")
    }
    return holder
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    when (holder.itemViewType) {
      1 -> (holder as ChannelInformationMainInfoHolder).apply {
        val item = items[position]
        titleView.text = item.title
        subtitleView.text = item.subtitle
        descriptionView.text = item.description
        // Hidden when the description is null, empty or only whitespace.
        descriptionView.isVisible = !item.description.isNullOrBlank()
        // Type 1 items must carry an iconColor, because a null makes requireNotNull throw
        // IllegalArgumentException during binding.
        iconView.setImageDrawable(DrawableUtils.getTintedDrawableOrNull(itemView.context, item.iconRes, requireNotNull(item.iconColor)))
      }
      3 -> (holder as ChannelInformationItemHolder).apply {
        // Destructuring is by constructor position: the third, fourth and sixth components are
        // title, subtitle and iconRes. Reordering AdapterItem's parameters silently changes what
        // is bound here.
        val (_, _, title, subtitle, _, iconRes) = items[position]
        titleView.text = title
        // Only a null subtitle hides the view, so an empty string still leaves it visible.
        subtitleView.isVisible = subtitle != null
        subtitleView.text = subtitle
        iconView.setImageDrawable(DrawableUtils.getTintedDrawableOrNull(itemView.context, iconRes))
      }
    }
  }

  data class AdapterItem(val id: Long, val type: Int, val title: CharSequence,
                         val subtitle: CharSequence? = null, val description: CharSequence? = null,
                         @DrawableRes val iconRes: Int, @ColorInt val iconColor: Int? = null)
}
