/*
 * Supplies a spinner with rows built from the mutable `channels` list, showing the selected
 * channel's name inside a formatted string resource and the bare name in each dropdown row. Both
 * view methods inflate the same row layout and store a ChannelHolder in the view tag, so recycled
 * views skip the lookup.
 */
package com.zallano.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.model.Channel

class ChannelSpinnerAdapter : BaseAdapter() {

    /**
     * Public and mutable, and read directly by getCount and every position lookup, so each
     * position passed in must be below its size.
     */
    val channels = mutableListOf<Channel>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        val channelItem = convertView ?: run {
            val inflater = LayoutInflater.from(parent.context)

            inflater.inflate(
                R.layout.list_item_channel_spinner,
                parent,
                false
            ).apply {
                tag = ChannelHolder(this)
            }
        }
        val holder = channelItem.tag as ChannelHolder
        val context = channelItem.context

        // Phrase fills the channel_name placeholder of the string resource with the channel name.
        holder.channelName.text = Phrase
            .from(context, R.string.upsert_post_in_channel)
            .put("channel_name", channels[position].name)
            .format()

        return channelItem
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val channelItem = convertView ?: run {
            val inflater = LayoutInflater.from(parent.context)

            inflater.inflate(
                R.layout.list_item_channel_spinner,
                parent,
                false
            ).apply {
                tag = ChannelHolder(this)
            }
        }
        val holder = channelItem.tag as ChannelHolder
        holder.channelName.text = channels[position].name

        return channelItem
    }

    override fun getItem(position: Int): Any {
        return channels[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is the channel's modelId converted to Long.
        return channels[position].modelId.toLong()
    }

    override fun getCount(): Int {
        return channels.size
    }

    class ChannelHolder(itemView: View) {

        val channelName: TextView = itemView.findViewById(R.id.tv_channel_name)

    }
}
