/*
 * Supplies channels to a spinner. Drop-down rows show each channel's bare name, while the selected
 * view shows it inside a formatted string. Both paths inflate the same layout and store a
 * ChannelHolder in the tag, so a recycled view from either path is rebound in place. The list
 * starts empty and is filled by callers through getChannels.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.model.Channel
import format.CounterFormatter
import com.zallano.R

class ChannelSpinnerAdapter : BaseAdapter() {

    class ChannelHolder(view: View) {
        val channelName = view.findViewById<TextView>(R.id.tv_channel_name)!!
    }

    private val channels: MutableList<Channel> = ArrayList()

    /**
     * Returns the backing list itself, not a copy, so edits made by callers change what the
     * adapter reports.
     */
    fun getChannels() = channels

    override fun getItem(position: Int) = channels[position]

    override fun getItemId(position: Int) = channels[position].modelId

    override fun getCount() = channels.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_channel_spinner, parent, false)
            .also { it.tag = ChannelHolder(it) }

        (view.tag as ChannelHolder).channelName.text = channels[position].name
        return view
    }

    /**
     * The channel_name key is filled with the channel's name, and the built result becomes the
     * text of the current selection.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_channel_spinner, parent, false)
            .also { it.tag = ChannelHolder(it) }

        (view.tag as ChannelHolder).channelName.text = CounterFormatter.from(view.context, R.string.upsert_post_in_channel)
            .put("channel_name", channels[position].name).build()
        return view
    }
}
