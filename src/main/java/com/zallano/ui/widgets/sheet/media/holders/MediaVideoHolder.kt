/*
 * Binds one video row of the media sheet, holding its thumbnail view, its duration label and a
 * placeholder drawable. The placeholder color comes from the theme's colorControlDimmed attribute,
 * the same source the image holder uses. Unlike that holder, it reads no fixed row height.
 */
package com.zallano.ui.widgets.sheet.media.holders

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.adapters.holders.BaseViewHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.util.ThemeUtils

class MediaVideoHolder(
    parent: ViewGroup,
    val glide: RequestManager,
    clickListener: OnItemClickListener?
) : BaseViewHolder(
    layoutRes = R.layout.list_item_media_video,
    parent = parent,
    onItemClickListener = clickListener
) {
    val imageView: ImageView = itemView.findViewById(R.id.image)
    val durationView: TextView = itemView.findViewById(R.id.duration)
    val placeholder: ColorDrawable

    init {
        val theme = itemView.context.theme
        val color = ThemeUtils.getThemeColor(theme, R.attr.colorControlDimmed)
        placeholder = ColorDrawable(color)
    }
}
