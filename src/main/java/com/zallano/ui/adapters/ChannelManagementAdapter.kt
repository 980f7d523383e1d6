/*
 * Builds a channel editing form from typed items: name and description text fields, a colour
 * spinner, two radio options for the open state, and section headers. Edits flow back through four
 * lambda listeners. Each listener is captured when a holder of its type is created, so it must be
 * assigned before then. Callers fill items directly. The text and radio holders receive the whole
 * item, while the colour and header rows read one field each.
 */
package com.zallano.ui.adapters

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.ui.adapters.holders.ChannelManagementColorFieldHolder
import com.zallano.ui.adapters.holders.ChannelManagementRadioFieldHolder
import com.zallano.ui.adapters.holders.ChannelManagementTextFieldHolder
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.widgets.avatar.core.Avatar

class ChannelManagementAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val items: MutableList<AdapterItem> = mutableListOf()

  /**
   * All four listeners are lateinit, so creating the matching holder before assigning one throws
   * UninitializedPropertyAccessException.
   */
  lateinit var onNameChangedListener: (String) -> Unit
  lateinit var onDescriptionChangedListener: (String) -> Unit
  lateinit var onColorIndexChangedListener: (Int) -> Unit
  lateinit var onOpenStateChangedListener: (Boolean) -> Unit

  init {
    setHasStableIds(true)
  }

  override fun getItemCount(): Int = items.size

  /**
   * With stable ids enabled, each item's id must be unique within the list.
   */
  override fun getItemId(position: Int): Long = items[position].id

  override fun getItemViewType(position: Int): Int = items[position].type

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder = when (viewType) {
      // Name field
      1 -> ChannelManagementTextFieldHolder(R.layout.list_item_channel_management_text_field_name, parent, onNameChangedListener)
      // Description field
      2 -> ChannelManagementTextFieldHolder(R.layout.list_item_channel_management_text_field_description, parent, onDescriptionChangedListener)
      // Color picker
      3 -> ChannelManagementColorFieldHolder(parent, onColorIndexChangedListener)
      // Radio option that reports the checked state as "open"
      4 -> ChannelManagementRadioFieldHolder(parent) { digestHolder -> onOpenStateChangedListener(digestHolder) }
      // Radio option that reports the checked state as "not open"
      5 -> ChannelManagementRadioFieldHolder(parent) { digestHolder -> onOpenStateChangedListener(!digestHolder) }
      // Headers take no listener and only display the item's text.
      6 -> HeaderHolder(parent)
      else -> throw IllegalArgumentException("unknown type: $viewType")
    }
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder.itemViewType) {
      1, 2 -> (holder as ChannelManagementTextFieldHolder).bindItem(items[position])
      3 -> (holder as ChannelManagementColorFieldHolder).apply {
        // A null colour index leaves the spinner's current selection in place, including one kept
        // from an earlier bind of a recycled holder.
        items[position].channelColorIndex?.let { this.spinner.setSelection(it) }
      }
      4, 5 -> (holder as ChannelManagementRadioFieldHolder).bindItem(items[position])
      6 -> (holder as HeaderHolder).apply {
        // A null text gives the header an empty title.
        title.text = items[position].text
      }
    }
  }

  /**
   * Most fields are optional, because each row type needs only some of them, for example
   * channelColorIndex for the colour row or text for headers.
   */
  data class AdapterItem(
          val id: Long,
          val type: Int,
          val text: CharSequence? = null,
          val description: CharSequence? = null,
          @DrawableRes val iconRes: Int? = null,
          val checked: Boolean? = null,
          val channelColorIndex: Int? = null,
          val userAvatar: Avatar? = null,
          val userTimeOffText: CharSequence? = null,
          val forceFocus: Boolean = false)
}
