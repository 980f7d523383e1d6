/*
 * Adapts a fixed array of ChannelColor values for a spinner-style widget. The closed view uses the
 * header layout and the drop-down list uses the item layout. Both are bound through a ViewHolder
 * kept in the view's tag, so recycled views skip inflation and findViewById.
 */
package com.zallano.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.zallano.R
import com.zallano.util.ChannelColor
import com.zallano.util.DrawableUtils

class ChannelColorAdapter(private val colors: Array<ChannelColor>) : BaseAdapter() {

    override fun getCount(): Int = colors.size

    override fun getItem(position: Int): ChannelColor = colors[position]

    /**
     * The id is the color value itself, so two entries with the same color share an id.
     */
    override fun getItemId(position: Int): Long = getItem(position).color.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView already carries the ViewHolder that inflateView put in its tag.
        val view = convertView ?: inflateView(R.layout.list_item_color_header, parent)
        (view.tag as ViewHolder).bind(getItem(position))
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflateView(R.layout.list_item_color, parent)
        (view.tag as ViewHolder).bind(getItem(position))
        return view
    }

    /**
     * Inflated with attachToRoot false, because the list attaches the returned view itself.
     */
    private fun inflateView(@LayoutRes layoutRes: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
                .inflate(layoutRes, parent, false)
                .apply { tag = ViewHolder(this) }
    }

    private class ViewHolder
    constructor(itemView: View) {

        private val colorView: ImageView = itemView.findViewById(R.id.color)
        private val nameView: TextView = itemView.findViewById(R.id.name)

        fun bind(color: ChannelColor) {
            // If getTintedDrawableOrNull returns null, the image view is cleared rather than
            // keeping the recycled row's old color.
            colorView.setImageDrawable(
                    DrawableUtils.getTintedDrawableOrNull(
                            colorView.context,
                            R.drawable.channel_color,
                            color.color,
                            null,
                            4))
            // labelResId is a string resource, so setText looks the name up in the view's
            // resources.
            nameView.setText(color.labelResId)
        }
    }
}
