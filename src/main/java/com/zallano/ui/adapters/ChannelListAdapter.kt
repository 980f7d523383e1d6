/*
 * Shows channels grouped under section headers that pin to the top while scrolling, through the
 * StickyHeaders callbacks. Items of type 7 are headers. Types 1 to 6 are channels, and the type
 * also picks the row layout: plain for 1, 4, 5 and 6, unreads for 2, warning for 3. setItems
 * replaces the whole list and redraws everything. While a header is pinned it gets an opaque
 * themed background and an elevation, and teardown removes both again. That elevation is only
 * computed once the adapter is attached to a RecyclerView.
 */
package com.zallano.ui.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.ChannelHolder
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.ThemeUtils
import io.melnolor.recyclerviewext.sticky_headers.StickyHeaders

class ChannelListAdapter : RecyclerView.Adapter<BaseViewHolder>(), StickyHeaders, StickyHeaders.ViewSetup {

  val items: MutableList<AdapterItem> = mutableListOf()

  lateinit var onItemClickListener: OnItemClickListener

  /**
   * Half the toolbar elevation in pixels, set in onAttachedToRecyclerView, so it stays 0 until the
   * adapter is attached.
   */
  private var elevation: Float = 0f

  init {
    setHasStableIds(true)
  }

  // Type 7 is the section header
  override fun isStickyHeader(position: Int): Boolean = items[position].type == 7

  override fun setupStickyHeaderView(stickyHeader: View) {
    with(stickyHeader) {
      val theme = context.theme
      // The window background colour makes the pinned header opaque, so rows scrolling underneath
      // do not show through it.
      setBackgroundColor(ThemeUtils.getThemeColor(theme, android.R.attr.windowBackground))
      // The qualifier reads the adapter's field; an unqualified elevation inside with would
      // resolve to the View's own property.
      setElevation(this@ChannelListAdapter.elevation)
    }
  }

  override fun tearDownStickyHeaderView(stickyHeader: View) {
    with(stickyHeader) {
      // Reverts the background and elevation given in setupStickyHeaderView, so the view looks
      // like an ordinary header row again.
      setBackgroundColor(Color.TRANSPARENT)
      setElevation(0f)
    }
  }

  override fun getItemCount(): Int = items.size

  /**
   * channelId is also the stable id for header items, so headers and channels must never share an
   * id.
   */
  override fun getItemId(position: Int): Long = items[position].channelId

  override fun getItemViewType(position: Int): Int = items[position].type

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val holder = when (viewType) {
      7 -> HeaderHolder(parent)
      // These four types share one layout and one bind path, so nothing in this adapter tells them
      // apart visually.
      1, 4, 5, 6 ->
        ChannelHolder(R.layout.list_item_channel_item, parent, onItemClickListener)
      2 -> ChannelHolder(R.layout.list_item_channel_item_with_unreads, parent, onItemClickListener)
      3 -> ChannelHolder(R.layout.list_item_channel_item_with_warning, parent, onItemClickListener)
      else -> throw IllegalArgumentException("unknown view type: $viewType")
    }
    return holder
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    when (holder.itemViewType) {
      7 -> (holder as HeaderHolder).apply {
        title.text = items[position].title
      }
      1, 2, 3, 4, 5, 6 -> {
        (holder as ChannelHolder).run {
          // Positional destructuring skips channelId, type and archived. The order here differs
          // from bindChannel's parameter order, so the names, not the positions, must match when
          // either one changes.
          val (_, _, title, iconId, color, textColor, markerText, _, open) = items[position]
          bindChannel(title, textColor, iconId, color, open, markerText)
        }
      }
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    // Example: a toolbar_elevation that resolves to 8 px gives 4f. getDimensionPixelSize rounds to
    // whole pixels before the halving.
    elevation = recyclerView.context.resources.getDimensionPixelSize(R.dimen.toolbar_elevation) / 2f
  }

  fun setItems(items: List<AdapterItem>?) {
    // A null list leaves the current items unchanged, while an empty list clears them.
    if (items == null)
      return
    this.items.clear()
    this.items.addAll(items)
    // Rebinds every row without item animations, since no change ranges are reported.
    notifyDataSetChanged()
  }

  data class AdapterItem(
          val channelId: Long,
          val type: Int,
          val title: CharSequence,
          @DrawableRes val iconId: Int = 0,
          @ColorInt val color: Int = 0,
          @ColorInt val textColor: Int = 0,
          val markerText: CharSequence? = null,
          val archived: Boolean = false,
          val open: Boolean = true)
}
