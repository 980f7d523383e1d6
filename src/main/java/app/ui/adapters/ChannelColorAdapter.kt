/*
 * Shows an array of channel colors in a spinner-style view, each as a tinted swatch next to its
 * label. Both the closed view and the drop-down rows are inflated through createView. It stores a
 * ColorViewHolder in the view's tag, so a recycled convertView is only rebound.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.util2.ChannelColor
import com.zallano.util.getTintedDrawable as tintedDrawable
import com.zallano.R

class ChannelColorAdapter(private val colors: Array<ChannelColor>) : BaseAdapter() {

    class ColorViewHolder(view: View) {

        private val colorView = view.findViewById<ImageView>(R.id.color)
        private val nameView = view.findViewById<TextView>(R.id.name)

        fun bind(color: ChannelColor) {
            val context = colorView.context
            // The color's id is passed as the tint, so the one drawable resource yields a
            // different swatch for each entry.
            val drawable = context.tintedDrawable(R.drawable.channel_color, color.id)
            colorView.setImageDrawable(drawable)
            nameView.setText(color.labelResId)
        }
    }

    private fun createView(@LayoutRes layout: Int, group: ViewGroup): View {
        return LayoutInflater.from(group.context).let {
            val view = it.inflate(layout, group, false)
            val viewHolder = ColorViewHolder(view)
            view.tag = viewHolder
            view
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The closed view uses the header layout while drop-down rows use the plain one; both
        // carry the same holder type, so the tag cast holds for either.
        val view = convertView ?: createView(R.layout.list_item_color_header, parent)
        val viewTag = view.tag as ColorViewHolder
        viewTag.bind(colors[position])
        return view
    }

    override fun getItem(position: Int) = colors[position]

    /**
     * Item ids come straight from the color id, so two entries sharing an id report the same item
     * id.
     */
    override fun getItemId(position: Int) = colors[position].id.toLong()

    override fun getCount() = colors.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: createView(R.layout.list_item_color, parent)
        val viewTag = view.tag as ColorViewHolder
        viewTag.bind(colors[position])
        return view
    }
}
